/*
 * Chains a Firebase Storage upload to a download URL lookup on the reference passed at
 * construction. If the upload task failed, its exception is rethrown, so the chained task fails
 * with that cause instead of requesting a URL.
 */
package app.listeners;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

/**
 * Turns the finished product picture upload into the stored picture's download URL.
 */
public class UploadContinuation implements Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    public final StorageReference reference;

    public UploadContinuation(AddSydeRaProduct activity, StorageReference reference) {
        this.reference = reference;
    }

    @Override
    public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
        // Rethrowing here makes the task returned by continueWithTask fail, so failure listeners
        // further down the chain run and success listeners do not.
        if (!task.isSuccessful()) throw task.getException();
        return reference.getDownloadUrl();
    }
}
