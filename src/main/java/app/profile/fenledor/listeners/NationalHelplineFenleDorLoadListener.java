/*
 * Appends each document from a successful query to the fragment's helplineList as a
 * NationalHelpline tagged with its document id. This is the same list the fenledor helpline
 * chooser reads.
 */
package app.profile.fenledor.listeners;

import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.ui.profile.fenleDor.ProfileFenleDorFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class NationalHelplineFenleDorLoadListener implements OnSuccessListener {
    public final ProfileFenleDorFragment fragment;

    public NationalHelplineFenleDorLoadListener(ProfileFenleDorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // It neither hides loadingView nor notifies any adapter; it only adds entries to the
        // shared list.
        for (QueryDocumentSnapshot document : ((QuerySnapshot) o)) {
            NationalHelpline nationalHelpline = document.toObject(NationalHelpline.class);
            nationalHelpline.setDocId(document.getId());
            fragment.helplineList.add(nationalHelpline);
        }
    }
}
