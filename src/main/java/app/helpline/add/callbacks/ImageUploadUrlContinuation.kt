package app.helpline.add.callbacks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

/**
 * Chains an upload task into a request for the image's download URL.
 */
class ImageUploadUrlContinuation(val imageRef: StorageReference): Continuation<kotlin.Any?, kotlin.Any?> {
    override fun then(task: Task<kotlin.Any?>): kotlin.Any? {
        if(!task.isSuccessful){
            // Rethrows so the failure reaches the chained task's failure listeners.
            throw task.exception!!
        }
        return imageRef.downloadUrl
    }
}
