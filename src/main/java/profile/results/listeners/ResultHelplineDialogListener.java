/*
 * Handles a successful helpline query for the results profile screen. It hides the loading
 * animation, opens a dialog built around the given view, and appends each returned document to the
 * fragment's shared helplineItems as a Helpline carrying its document id. If that list is still
 * empty afterwards, it warns the user and closes the dialog. Otherwise it builds a
 * UserProfileHelplineListAdapter over the list, attaches it to recyclerView, and registers a
 * ResultHelplineItemClickListener that reaches the fragment through this listener when a row is
 * tapped.
 */
package profile.results.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.result.ProfileResultFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class ResultHelplineDialogListener implements OnSuccessListener {
    public final ProfileResultFragment fragment;
    public final View view;
    public final RecyclerView recyclerView;

    public ResultHelplineDialogListener(ProfileResultFragment fragment, View view, RecyclerView recyclerView){
        this.fragment = fragment;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object o) {

        QuerySnapshot helplineDocument = (QuerySnapshot) o;

        fragment.loadingAnimation.setVisibility(View.GONE);
        // The view is set on the builder before create() so that the dialog contains the passed
        // layout holding recyclerView.
        ProfileResultFragment.getDialogBuilder(fragment).setView(view);
        fragment.dialog = ProfileResultFragment.getDialogBuilder(fragment).create();
        fragment.dialog.setTitle("Pick a helpline to create result");
        fragment.dialog.show();

//                save the documents
        for (QueryDocumentSnapshot document: helplineDocument){
            Helpline helpline = document.toObject(Helpline.class);
            // The document id is stored on the model so that a later tap can pass it to
            // AddEditResult as helplineId.
            helpline.setDocumentId(document.getId());
            fragment.helplineItems.add(helpline);
        }
//                based on result, update ui
        if (fragment.helplineItems.isEmpty()){
//                    if there is no helplines associated with current user, request them to add helpline first
            Snacky.builder()
                    .setActivity(fragment.getActivity())
                    .setText("You don't have any helpline to create result")
                    .setDuration(0)
                    .warning()
                    .show();
            // helplineItems is not cleared here, so NationalHelpline entries added earlier by
            // ResultHelplineLoadListener also count toward this test. The dialog, already shown,
            // is closed when the list is empty.
            fragment.dialog.dismiss();
        }else {
//                    else display them in a dialog box
            fragment.helplineAdapter = new UserProfileHelplineListAdapter(fragment.getActivity(), fragment.helplineItems);
            // The adapter shares helplineItems with the click listener, so a tapped position
            // indexes straight into that list.
            recyclerView.setAdapter(ProfileResultFragment.getHelplineAdapter(fragment));
            ProfileResultFragment.getHelplineAdapter(fragment).setOnItemProfileListListener(new ResultHelplineItemClickListener(this));
        }
    }
}
