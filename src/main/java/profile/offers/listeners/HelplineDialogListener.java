/*
 * Handles a successful helpline query for the offers profile screen. It hides the loading view,
 * opens a dialog built around the given view, and appends each returned document to the fragment's
 * shared helplineList as a Helpline carrying its document id. If the list is still empty
 * afterwards, it warns the user and closes the dialog. Otherwise it builds a
 * UserProfileHelplineListAdapter over that list, attaches it to recyclerView, and registers a
 * HelplineItemClickListener that reaches the fragment through this listener when a row is tapped.
 */
package profile.offers.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.adapters.UserProfileHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.ui.profile.offer.ProfileOffersFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class HelplineDialogListener implements OnSuccessListener {
    public final ProfileOffersFragment fragment;
    public final View view;
    public final RecyclerView recyclerView;

    public HelplineDialogListener(ProfileOffersFragment fragment, View view, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.view = view;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot helplineQueryDocument = (QuerySnapshot) o;

        fragment.loadingView.setVisibility(View.GONE);
        // The view is set on the builder before create() so that the dialog contains the passed
        // layout holding recyclerView.
        ProfileOffersFragment.getDialogBuilder(fragment).setView(view);
        fragment.dialog = ProfileOffersFragment.getDialogBuilder(fragment).create();
        fragment.dialog.setTitle("Pick a helpline to create offer");
        fragment.dialog.show();

//        save the documents
        for (QueryDocumentSnapshot helplineDocument : helplineQueryDocument) {
            Helpline helpline = helplineDocument.toObject(Helpline.class);
            // The document id is copied onto the model so that a later tap can send it on as
            // helplineId.
            helpline.setDocumentId(helplineDocument.getId());
            fragment.helplineList.add(helpline);
        }
//                based on result, update ui
        if (fragment.helplineList.isEmpty()) {
//            if there is no helplines associated with current user, request them to add helpline first
            Snacky.builder().setActivity(fragment.getActivity()).setText("You don't have any helpline to create offer").setDuration(0).warning().show();
            // The list is not cleared here, so this emptiness test also counts any
            // NationalHelpline entries that HelplineLoadListener added earlier. The dialog has
            // already been shown, so it is closed again when nothing is found.
            fragment.dialog.dismiss();
        } else {
//            else display them in a dialog box
            fragment.helplineAdapter = new UserProfileHelplineListAdapter(fragment.getActivity(), fragment.helplineList);
            // The adapter and this recyclerView both work over fragment.helplineList, so tapped
            // positions index straight into that list.
            recyclerView.setAdapter(ProfileOffersFragment.getHelplineAdapter(fragment));
            ProfileOffersFragment.getHelplineAdapter(fragment).setOnItemProfileListListener(new HelplineItemClickListener(this));
        }
    }
}
