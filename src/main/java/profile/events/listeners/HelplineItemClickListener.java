/*
 * Handles a tap in the helpline picker dialog by opening AddEditEvents for the chosen helpline.
 * The fragment's helplines list may hold both Helpline and NationalHelpline objects, so the
 * element's class picks which getters supply the id, name and phone extras. The dialog is
 * dismissed after the activity is started.
 */
package profile.events.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;

public class HelplineItemClickListener implements UserProfileHelplineListAdapter.ProfielListListener {

    public final HelplineDialogLoadListener parent;

    public HelplineItemClickListener(HelplineDialogLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position) {
        // Elements of any other class are ignored, and the dialog then stays open.
        if (parent.fragment.helplines.get(position) instanceof Helpline) {
            Helpline helpline = (Helpline) parent.fragment.helplines.get(position);


            Intent intent = new Intent(parent.fragment.getActivity(), AddEditEvents.class);
            intent.putExtra("helplineId", helpline.getDocumentId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            parent.fragment.startActivity(intent);
            parent.fragment.dialog.dismiss();

        } else if (parent.fragment.helplines.get(position) instanceof NationalHelpline) {
            NationalHelpline helpline = (NationalHelpline) parent.fragment.helplines.get(position);


            Intent intent = new Intent(parent.fragment.getActivity(), AddEditEvents.class);
            // NationalHelpline keeps its id in docId, set from the snapshot id by
            // ProfileHelplineLoadListener, yet it travels under the same helplineId key.
            intent.putExtra("helplineId", helpline.getDocId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            parent.fragment.startActivity(intent);
            parent.fragment.dialog.dismiss();
        }
    }
}
