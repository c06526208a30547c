/*
 * Appends each document of a successful query to the fragment's shared helplineItems as a
 * NationalHelpline carrying its document id, without updating any view. These entries are
 * displayed by an adapter built over that list, such as the one ResultHelplineDialogListener
 * creates, and are opened through the NationalHelpline branch of ResultHelplineItemClickListener.
 */
package profile.results.listeners;

import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.ui.profile.result.ProfileResultFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class ResultHelplineLoadListener implements OnSuccessListener {
    public final ProfileResultFragment fragment;

    public ResultHelplineLoadListener(ProfileResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot helplineDocument = (QuerySnapshot) o;

        for (QueryDocumentSnapshot document : helplineDocument) {
            NationalHelpline helpline = document.toObject(NationalHelpline.class);
            helpline.setDocId(document.getId());
            fragment.helplineItems.add(helpline);
        }
    }
}
