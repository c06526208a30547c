/*
 * Used as a Continuation after the logo upload: it rethrows a failed upload's exception, otherwise
 * it returns the task that fetches the reference's download URL.
 */
package app.profile.upload

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class LogoDownloadContinuation(private val reference: StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        // Rethrowing makes the chained URL task fail with the upload's own exception.
        if (!task.isSuccessful) throw task.exception!!

        return reference.downloadUrl
    }
}
