package app.helpline.add.callbacks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

/**
 * Turns a finished profile image upload into the download URL task for imageRef.
 */
class ProfileImageUrlContinuation(val imageRef: StorageReference): Continuation<kotlin.Any?, kotlin.Any?> {
    override fun then(task: Task<kotlin.Any?>): kotlin.Any? {
        if (!task.isSuccessful) {
            // Propagates the upload error; exception!! assumes a failed task always carries one.
            throw task.exception!!
        }
        return imageRef.downloadUrl
    }
}
