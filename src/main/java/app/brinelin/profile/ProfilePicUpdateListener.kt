/*
 * Takes the download URL produced after a profile picture upload and writes it as the profilePic
 * field of the current user's document. That document sits in the users collection under the
 * fragment's team document. A failed URL task is ignored without notice, and only a failed
 * Firestore update shows a toast.
 */
package app.brinelin.profile

import android.net.Uri
import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.brinelin.profile.ProfileFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import java.io.File

class ProfilePicUpdateListener(private val profileFragment: ProfileFragment, file: File?) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        if (task.isSuccessful) {
            val downloadUri = task.result
            // The template string stores the URI in its string form, and completion is passed to
            // the shared no-op listener.
            profileFragment.teamDocument.collection("users").document(profileFragment.userId).update("profilePic", "$downloadUri").addOnCompleteListener(EmptyCompleteListener.Companion.instance).addOnFailureListener(object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    Toast.makeText(profileFragment.activity!!, "Failed to upload image", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
