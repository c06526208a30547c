/*
 * Reacts to a tap in the helpline-picker dialog by opening AddEditOffers for the chosen entry and
 * then dismissing the dialog held by the fragment. The entry is read from the fragment's
 * helplineList through the parent dialog listener. The tapped position must therefore index that
 * list exactly as the adapter shows it.
 */
package profile.offers.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;

public class HelplineItemClickListener implements UserProfileHelplineListAdapter.ProfielListListener {
    public final HelplineDialogListener parent;

    public HelplineItemClickListener(HelplineDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(int position) {
        // An entry of any type other than Helpline or NationalHelpline falls through both
        // branches, so the tap does nothing and the dialog stays open.
        if (parent.fragment.helplineList.get(position) instanceof Helpline) {
            Helpline helpline = (Helpline) parent.fragment.helplineList.get(position);
            Intent intent = new Intent(parent.fragment.getActivity(), AddEditOffers.class);
            intent.putExtra("helplineId", helpline.getDocumentId());
            intent.putExtra("profilePic", helpline.getImage());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            intent.putExtra("category", helpline.getCategory());
            intent.putExtra("basic", helpline.getBasic());
            intent.putExtra("star", helpline.getStar());
            intent.putExtra("business", helpline.getBusiness());
            intent.putExtra("verified", helpline.getVerified());
            parent.fragment.startActivity(intent);
            // The dialog is dismissed after the activity is started, and only in the branches that
            // start one.
            parent.fragment.dialog.dismiss();
        } else if (parent.fragment.helplineList.get(position) instanceof NationalHelpline) {
            NationalHelpline helpline = (NationalHelpline) parent.fragment.helplineList.get(position);
            Intent intent = new Intent(parent.fragment.getActivity(), AddEditOffers.class);
            intent.putExtra("helplineId", helpline.getDocId());
            intent.putExtra("profilePic", helpline.getLogo());
            intent.putExtra("username", helpline.getName());
            intent.putExtra("phone", helpline.getPhone());
            // A NationalHelpline supplies no category, basic, star or business values here, so
            // fixed values fill the same keys the Helpline branch sends. It is always marked
            // verified.
            intent.putExtra("category", "Local Helpline");
            intent.putExtra("basic", "");
            intent.putExtra("star", "");
            intent.putExtra("business", "");
            intent.putExtra("verified", true);
            parent.fragment.startActivity(intent);
            parent.fragment.dialog.dismiss();
        }
    }
}
