/*
 * Chains a file upload to a lookup of the reference's download URL, so the URL is only requested
 * once the upload has succeeded.
 */
package app.brinelin.profile

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class DownloadUrlContinuation(private val storageReference: StorageReference) : Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    @Throws(Exception::class)
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        if (!task.isSuccessful) {
            // Throwing makes the chained task fail with the upload's own exception.
            throw task.exception!!
        }
        return storageReference.downloadUrl
    }
}
