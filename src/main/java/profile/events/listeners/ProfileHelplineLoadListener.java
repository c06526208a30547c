/*
 * Maps each document of a Firestore result to a NationalHelpline tagged with its snapshot id. Each
 * one is appended to the fragment's helplines list, the same list HelplineDialogLoadListener fills
 * with Helpline objects and HelplineItemClickListener reads.
 */
package profile.events.listeners;

import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.ui.profile.event.ProfileEventsFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class ProfileHelplineLoadListener implements OnSuccessListener {
    public final ProfileEventsFragment fragment;

    public ProfileHelplineLoadListener(ProfileEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object it) {
        QuerySnapshot snapshots = (QuerySnapshot) it;

        for (QueryDocumentSnapshot snap : snapshots) {
            NationalHelpline nationalhelpline = snap.toObject(NationalHelpline.class);
            // The id goes through setDocId, which HelplineItemClickListener reads back for this
            // class.
            nationalhelpline.setDocId(snap.getId());
            fragment.helplines.add(nationalhelpline);
        }

    }


}
