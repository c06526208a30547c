/*
 * Turns a tap on a row of the profile's job circular list into an edit screen. The tapped position
 * indexes the fragment's jobCirculars list, reached through the JobCircularsLoadListener that
 * built the adapter. Eight fields of that entry then travel to AddEditFenleDor as Intent extras.
 */
package app.profile.fenledor.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.torvibex.beanibazarhelpline.adapters.ProfileJobCircularsListAdapter;

/**
 * Opens an existing job circular for editing. The "offer" keys and the "Descripiton" spelling must
 * match what AddEditFenleDor reads.
 */
public class FenleDorClickListener implements ProfileJobCircularsListAdapter.ProfileJobCircularsClickListener {
    /**
     * Held only to reach its fragment. The adapter was built over that fragment's jobCirculars
     * list, so a row position here names the same entry in the list.
     */
    public final JobCircularsLoadListener loadListener;

    public FenleDorClickListener(JobCircularsLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void profileFenleDorClick(int position) {

        // Each extra re-reads jobCirculars.get(position). A position outside the list throws
        // IndexOutOfBoundsException before any activity starts.
        Intent intent = new Intent(loadListener.fragment.getActivity(), AddEditFenleDor.class);
        intent.putExtra("offerhelplineDocId", loadListener.fragment.jobCirculars.get(position).getHelplineDocId());
        intent.putExtra("offerDocId", loadListener.fragment.jobCirculars.get(position).getDocumentId());
        intent.putExtra("offerName", loadListener.fragment.jobCirculars.get(position).getName());
        intent.putExtra("offerUserName", loadListener.fragment.jobCirculars.get(position).getUserName());
        intent.putExtra("offerCoverImage", loadListener.fragment.jobCirculars.get(position).getCoverImage());
        intent.putExtra("offerExpireDate", loadListener.fragment.jobCirculars.get(position).getExpireDate());
        intent.putExtra("offerDescripiton", loadListener.fragment.jobCirculars.get(position).getDescription());
        intent.putExtra("offerPhone", loadListener.fragment.jobCirculars.get(position).getPhone());
        // getActivity() is null once the fragment is detached, so this needs the fragment to still
        // be attached when the tap arrives.
        loadListener.fragment.getActivity().startActivity(intent);


    }
}
