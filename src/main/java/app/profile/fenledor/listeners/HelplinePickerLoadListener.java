/*
 * Runs when the query for the user's helplines succeeds and turns the result into a chooser
 * dialog. It hides the fragment's loading view and builds and shows the dialog from the fragment's
 * builder. It then appends each returned document to helplineList as a Helpline carrying its
 * document id. If the list is empty it warns and closes the dialog; otherwise it binds a
 * UserProfileHelplineListAdapter whose clicks go to HelplinePickClickListener.
 */
package app.profile.fenledor.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.fenleDor.ProfileFenleDorFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class HelplinePickerLoadListener implements OnSuccessListener {
    public final ProfileFenleDorFragment fragment;
    /**
     * Set as the dialog's content before create(). recyclerView receives the adapter once the
     * results are in.
     */
    public final View dialogView;
    public final RecyclerView recyclerView;
    public HelplinePickerLoadListener(ProfileFenleDorFragment fragment, View dialogView, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.dialogView = dialogView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) o;

        fragment.loadingView.setVisibility(View.GONE);

        // setView has to run before create(), because the builder applies its view only to dialogs
        // it creates afterwards.
        ProfileFenleDorFragment.getDialogBuilder(fragment).setView(dialogView);

        fragment.dialog = ProfileFenleDorFragment.getDialogBuilder(fragment).create();
        fragment.dialog.setTitle("Pick a helpline to create fenledor");
        fragment.dialog.show();
        // Results are appended rather than replacing the list. helplineList may already hold
        // NationalHelpline entries added by NationalHelplineFenleDorLoadListener, and those also
        // count in the empty check below.
        for (QueryDocumentSnapshot document : documentSnapshots) {
            Helpline fetchedhelpline = document.toObject(Helpline.class);
            fetchedhelpline.setDocumentId(document.getId());
            fragment.helplineList.add(fetchedhelpline);
        }
        // The dialog is shown before this check. With zero helplines it opens and is dismissed
        // right after the warning.
        if (fragment.helplineList.isEmpty()) {

            Snacky.builder()
                    .setActivity(fragment.getActivity())
                    .setText("You don't have any helpline to create fenledor")
                    .setDuration(Snacky.LENGTH_LONG)
                    .warning()
                    .show();
            fragment.dialog.dismiss();
        } else {
            // The adapter is stored on the fragment and read back through getHelplineAdapter. The
            // click listener receives this instance so it can reach the same fragment and dialog.
            fragment.helplineAdapter = new UserProfileHelplineListAdapter(fragment.getActivity(), fragment.helplineList);
            recyclerView.setAdapter(ProfileFenleDorFragment.getHelplineAdapter(fragment));
            ProfileFenleDorFragment.getHelplineAdapter(fragment).setOnItemProfileListListener(new HelplinePickClickListener(this));
        }
    }
}
