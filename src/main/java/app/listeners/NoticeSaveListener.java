/*
 * Runs after an earlier write succeeds and merges the notice into the current user's mynotices
 * document under noticeId, then passes control to NoticeEditSuccessListener to report success.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

public class NoticeSaveListener implements OnSuccessListener<Void> {
    public final AddEditNotices activity;
    public final String noticeId;

    public NoticeSaveListener(AddEditNotices addEditNotices, String noticeId){
        this.activity = addEditNotices;
        this.noticeId = noticeId;
    }
    @Override
    public void onSuccess(Void aVoid2) {
        // SetOptions.merge keeps fields of an existing document that the notice object does not
        // set.
        activity.firestore.collection(
                "users").document(
                 activity.currentUser.getUid()).collection("mynotices").document(noticeId).set(
                activity.notice, SetOptions.merge()).addOnSuccessListener(
                new NoticeEditSuccessListener(this));
    }
}
