package app.profile.upload

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.StorageReference

class LogoDownloadContinuation(private val reference: StorageReference) : Continuation<Any, Any> {
    override fun then(task: Task<Any>): Any {
        // Rethrowing fails the chained task, so the next listener sees the upload's own exception.
        if (!task.isSuccessful) throw task.exception!!

        // Returns a Task, so this fits continueWithTask, and the chain completes with the download
        // URL.
        return reference.downloadUrl
    }
}
