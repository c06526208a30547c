/*
 * Appends each document from a successful query to the notices fragment's helplineList as a
 * NationalHelpline tagged with its document id. That list is shared with the notice helpline
 * chooser.
 */
package app.profile.notice.listeners;

import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.ui.profile.notice.ProfileNoticesFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class NationalHelplineNoticeLoadListener implements OnSuccessListener {
    public final ProfileNoticesFragment fragment;

    public NationalHelplineNoticeLoadListener(ProfileNoticesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // It adds to the shared list only, without touching loadingView or notifying an adapter.
        for (QueryDocumentSnapshot document : ((QuerySnapshot) o)) {
            NationalHelpline nationalHelpline = document.toObject(NationalHelpline.class);
            nationalHelpline.setDocId(document.getId());
            fragment.helplineList.add(nationalHelpline);
        }
    }
}
