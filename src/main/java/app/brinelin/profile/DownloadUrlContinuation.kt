package app.brinelin.profile

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

class DownloadUrlContinuation(private val storageReference: StorageReference) : Continuation<Any, Any?> {
    @Throws(Exception::class)
    override fun then(task: Task<Any>): Any {
        if (!task.isSuccessful) {
            throw task.exception!!
        }
        return storageReference.downloadUrl
    }
}
