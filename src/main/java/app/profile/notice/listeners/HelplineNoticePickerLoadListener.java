/*
 * Runs when the query for the user's helplines succeeds and shows a dialog for picking the
 * helpline a new notice belongs to. It hides the loading view, builds and shows the dialog, and
 * appends each document to helplineList as a Helpline with its document id. An empty list produces
 * a warning and closes the dialog. Otherwise the list is bound through a
 * UserProfileHelplineListAdapter whose clicks reach HelplineNoticePickClickListener.
 */
package app.profile.notice.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.notice.ProfileNoticesFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class HelplineNoticePickerLoadListener implements OnSuccessListener {
    public final ProfileNoticesFragment fragment;
    /**
     * Becomes the dialog's content before create(). recyclerView is where the helpline adapter is
     * attached.
     */
    public final View dialogView;
    public final RecyclerView recyclerView;
    public HelplineNoticePickerLoadListener(ProfileNoticesFragment fragment, View dialogView, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.dialogView = dialogView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) o;

        fragment.loadingView.setVisibility(View.GONE);

        // The view must be set on the builder before create(), since it only applies to dialogs
        // created afterwards.
        ProfileNoticesFragment.getDialogBuilder(fragment).setView(dialogView);

        fragment.dialog = ProfileNoticesFragment.getDialogBuilder(fragment).create();
        fragment.dialog.setTitle("Pick a helpline to create notice");
        fragment.dialog.show();
        // Appends to helplineList, which may already hold NationalHelpline entries added by
        // NationalHelplineNoticeLoadListener. Those entries keep the list non-empty even with no
        // Helpline results.
        for (QueryDocumentSnapshot document : documentSnapshots) {
            Helpline fetchedhelpline = document.toObject(Helpline.class);
            fetchedhelpline.setDocumentId(document.getId());
            fragment.helplineList.add(fetchedhelpline);
        }
        // The dialog is already visible at this point. With nothing to pick it is shown and then
        // dismissed immediately after the warning.
        if (fragment.helplineList.isEmpty()) {

            Snacky.builder()
                    .setActivity(fragment.getActivity())
                    .setText("You don't have any helpline to create notice")
                    .setDuration(Snacky.LENGTH_LONG)
                    .warning()
                    .show();
            fragment.dialog.dismiss();
        } else {
            // Stored on the fragment and read back through getHelplineAdapter. Passing this
            // listener lets the click handler reach the same fragment and dialog.
            fragment.helplineAdapter = new UserProfileHelplineListAdapter(fragment.getActivity(), fragment.helplineList);
            recyclerView.setAdapter(ProfileNoticesFragment.getHelplineAdapter(fragment));
            ProfileNoticesFragment.getHelplineAdapter(fragment).setOnItemProfileListListener(new HelplineNoticePickClickListener(this));
        }
    }
}
