/*
 * Opens AddEditServiceActivity for the helpline tapped in the profile's helpline list, copying
 * fourteen of that entry's fields into Intent extras.
 */
package app.profile.helpline.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.helpline.ProfileHelplinesFragment;

public class HelplineClickListener implements UserProfileHelplineListAdapter.ProfielListListener {
    public final ProfileHelplinesFragment fragment;

    public HelplineClickListener(ProfileHelplinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The cast expects every entry of fragment.helplines to be a Helpline, so any other type
        // throws ClassCastException. A position outside the list throws IndexOutOfBoundsException.
        Helpline helpline = (Helpline) fragment.helplines.get(position);
        Intent intent = new Intent(fragment.getActivity(), AddEditServiceActivity.class);
        intent.putExtra("name", helpline.getName());
        intent.putExtra("phone", helpline.getPhone());
        intent.putExtra("thana", helpline.getThana());
        intent.putExtra("address", helpline.getAddress());
        intent.putExtra("category", helpline.getCategory());
        intent.putExtra("company", helpline.getCompany());
        intent.putExtra("about", helpline.getAbout());
        intent.putExtra("basic", helpline.getBasic());
        intent.putExtra("star", helpline.getStar());
        intent.putExtra("verified", helpline.getVerified());
        // Keys such as bussiness and pofileImage are spelled as they stand and must match what
        // AddEditServiceActivity reads. Renaming them on one side only would drop those values.
        intent.putExtra("bussiness", helpline.getBusiness());
        intent.putExtra("pofileImage", helpline.getImage());
        intent.putExtra("coverImage", helpline.getCoverimage());
        intent.putExtra("userDocId", helpline.getDocumentId());
        fragment.startActivity(intent);
    }
}
