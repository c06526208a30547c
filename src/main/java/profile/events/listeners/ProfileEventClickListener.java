/*
 * Opens AddEditEvents prefilled with the tapped event from the fragment's events list, passing
 * each field as a separate extra under offer-prefixed keys.
 */
package profile.events.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.torvibex.beanibazarhelpline.adapters.ProfileEventsListAdapter;

public class ProfileEventClickListener implements ProfileEventsListAdapter.ProfileEventsClickListener {
    public final ProfileEventsLoadListener parent;

    public ProfileEventClickListener(ProfileEventsLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void profileEventClick(int position) {
        Intent intent = new Intent(parent.fragment.getActivity(), AddEditEvents.class);
        // Each extra reads the element at the position again from the list filled by
        // ProfileEventsLoadListener, so the position must lie within that list.
        intent.putExtra("offerhelplineDocId", parent.fragment.events.get(position).getHelplineDocId());
        intent.putExtra("offerDocId", parent.fragment.events.get(position).getDocumentId());
        intent.putExtra("offerName", parent.fragment.events.get(position).getName());
        intent.putExtra("offerUserName", parent.fragment.events.get(position).getUserName());
        intent.putExtra("offerCoverImage", parent.fragment.events.get(position).getCoverImage());
        intent.putExtra("offerExpireDate", parent.fragment.events.get(position).getExpireDate());
        intent.putExtra("offerEventTime", parent.fragment.events.get(position).getEventTime());
        // Key strings must match what AddEditEvents reads, so none may be renamed on one side
        // only.
        intent.putExtra("offerDescripiton", parent.fragment.events.get(position).getDescription());
        intent.putExtra("offerPhone", parent.fragment.events.get(position).getPhone());
        // Unlike the other click listeners, this one starts the activity through getActivity
        // rather than through the fragment itself.
        parent.fragment.getActivity().startActivity(intent);
    }
}
