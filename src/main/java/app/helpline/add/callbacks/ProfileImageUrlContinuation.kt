/*
 * Turns a finished upload into a request for imageRef's download URL; on failure the upload's own
 * exception is rethrown, making the chained task fail instead.
 */
package app.helpline.add.callbacks

import android.net.Uri
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask

class ProfileImageUrlContinuation(val imageRef: StorageReference): Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    override fun then(task: Task<UploadTask.TaskSnapshot>): Task<Uri> {
        if (!task.isSuccessful) {
            throw task.exception!!
        }
        return imageRef.downloadUrl
    }
}
