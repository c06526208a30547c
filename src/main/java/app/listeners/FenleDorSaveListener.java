/*
 * Runs after an earlier fenleDor write succeeds and then writes circular.fenleDor into the current
 * user's myjobcirculars subcollection under jobId. When that second write succeeds,
 * FenleDorEditSuccessListener takes over with this instance as its owner, which is how the success
 * snackbar finds the activity.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

public class FenleDorSaveListener implements OnSuccessListener<Void> {

    public final AddEditFenleDor circular;
    public final String jobId;

    public FenleDorSaveListener(AddEditFenleDor addEditFenleDor, String s) {
        circular = addEditFenleDor;
        jobId = s;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The merge keeps fields already stored in the user's copy that fenleDor does not set.
        circular.firestore.collection("users").document(AddEditFenleDor.getUserOf(circular).getUid())
                .collection("myjobcirculars")
                .document(jobId)
                .set(circular.fenleDor, SetOptions.merge())
                .addOnSuccessListener(new FenleDorEditSuccessListener(this));
    }
}
