/*
 * Handles the first of two result writes. After the primary save succeeds, it copies
 * activity.offer into the current user's myresults subcollection under the same documentId. The
 * merge option keeps existing fields there, and ResultSavedListener takes over on success. Only
 * success is handled, so a failed copy leaves the progress bar showing.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

public class ResultSaveListener implements OnSuccessListener<Void> {

    public final AddEditResult activity;
    public final String documentId;

    public ResultSaveListener(AddEditResult activity, String documentId) {
        this.activity = activity;
        this.documentId = documentId;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Also store the result under the current user's results
        activity.firestore.collection("users")
                .document(AddEditResult.currentUserOf(activity).getUid())
                .collection("myresults")
                .document(documentId)
                .set(activity.offer, SetOptions.merge())
                .addOnSuccessListener(new ResultSavedListener(this));
    }
}
