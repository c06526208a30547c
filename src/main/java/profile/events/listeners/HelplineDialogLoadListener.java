/*
 * Handles a loaded helpline list for the event-creation picker. It hides the loading view, then
 * builds and shows the fragment's dialog with the given content view. Each document becomes a
 * Helpline carrying its snapshot id and is appended to the fragment's helplines list. An empty
 * list shows a warning snackbar and closes the dialog; otherwise the given recycler view gets a
 * new adapter whose item clicks go to HelplineItemClickListener.
 */
package profile.events.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.event.ProfileEventsFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class HelplineDialogLoadListener implements OnSuccessListener {
    public final ProfileEventsFragment fragment;
    public final View dialogView;
    public final RecyclerView recyclerView;

    public HelplineDialogLoadListener(ProfileEventsFragment fragment, View dialogView, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.dialogView = dialogView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object it) {
        QuerySnapshot snapshots = (QuerySnapshot) it;
        fragment.loadingView.setVisibility(View.GONE);
        // The view is set on the builder before create so the created dialog includes it. The
        // dialog is kept on the fragment so the click listener can dismiss it later.
        ProfileEventsFragment.getDialogBuilder(fragment).setView(dialogView);
        fragment.dialog = ProfileEventsFragment.getDialogBuilder(fragment).create();
        fragment.dialog.setTitle("Pick a helpline to create event");
        // The dialog is shown before the list is filled, so it appears briefly even when it is
        // then dismissed for being empty.
        fragment.dialog.show();

        for (QueryDocumentSnapshot snap : snapshots) {
            Helpline helpline = snap.toObject(Helpline.class);
            helpline.setDocumentId(snap.getId());
            fragment.helplines.add(helpline);
        }
        // The helplines list is shared, so entries added earlier also count here, including
        // NationalHelpline entries from ProfileHelplineLoadListener.
        if (fragment.helplines.isEmpty()) {


            Snacky.builder().setActivity(fragment.getActivity())
                    .setText("You don't have any helpline to create event")
                    .setDuration(0)
                    .warning()
                    .show();

            fragment.dialog.dismiss();

        } else {
            fragment.helplineAdapter = new UserProfileHelplineListAdapter(fragment.getActivity(), fragment.helplines);
            recyclerView.setAdapter(ProfileEventsFragment.getHelplineAdapter(fragment));
            // The click listener is attached to the adapter just stored in
            // fragment.helplineAdapter, read back through the getter.
            ProfileEventsFragment.getHelplineAdapter(fragment).setOnItemProfileListListener(new HelplineItemClickListener(this));
        }
    }


}
