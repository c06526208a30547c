/*
 * Reacts to a tap in the result helpline-picker dialog by opening AddEditResult for the chosen
 * entry and dismissing the fragment's dialog. Entries are read from the fragment's helplineItems
 * through the parent dialog listener; this is the same list the adapter displays.
 */
package profile.results.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;

public class ResultHelplineItemClickListener implements UserProfileHelplineListAdapter.ProfielListListener{
    public final ResultHelplineDialogListener parent;

    public ResultHelplineItemClickListener(ResultHelplineDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position) {
        // Both helpline types send the same three keys: helplineId, username and phone. An entry
        // of any other type falls through both branches, and the dialog stays open.
        if (parent.fragment.helplineItems.get(position) instanceof Helpline) {
            Helpline helpline = (Helpline) parent.fragment.helplineItems.get(position);
            Intent intent = new Intent(parent.fragment.getActivity(), AddEditResult.class);
            intent.putExtra("helplineId", helpline.getDocumentId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            parent.fragment.startActivity(intent);
            parent.fragment.dialog.dismiss();
        } else if (parent.fragment.helplineItems.get(position) instanceof NationalHelpline) {
            NationalHelpline helpline = (NationalHelpline) parent.fragment.helplineItems.get(position);
            Intent intent = new Intent(parent.fragment.getActivity(), AddEditResult.class);
            // A NationalHelpline keeps its id in docId rather than documentId, so the id is read
            // through getDocId.
            intent.putExtra("helplineId", helpline.getDocId());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            parent.fragment.startActivity(intent);
            parent.fragment.dialog.dismiss();
        }
    }
}
