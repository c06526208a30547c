/*
 * Chains a prescription image upload in Firebase Storage to a download URL lookup on the same
 * reference. A failed upload rethrows its exception, so the chained task fails with that cause and
 * no URL is requested.
 */
package app.pharmacy;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.pharmacy.AddDeliveryInfoPrescription;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

/**
 * Turns the finished prescription upload into the stored image's download URL.
 */
public class PrescriptionStorageContinuation implements Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    public final StorageReference reference;

    public PrescriptionStorageContinuation(AddDeliveryInfoPrescription activity, StorageReference reference) {
        this.reference = reference;
    }

    @Override
    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
        // Rethrowing makes the continuation's own task fail, which is what lets failure listeners
        // attached after continueWithTask see the upload error.
        if (!task.isSuccessful()) throw task.getException();
        return reference.getDownloadUrl();
    }
}
