/*
 * Shows a short "Failed to upload image" toast when the profile picture upload fails. The fragment
 * must still be attached to an activity when the failure arrives.
 */
package app.brinelin.profile

import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.brinelin.profile.ProfileFragment
import com.google.android.gms.tasks.OnFailureListener
import java.io.File

class ProfilePicUploadFailureListener(private val fragment: ProfileFragment, file: File?) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(fragment.activity!!, "Failed to upload image", Toast.LENGTH_SHORT).show()
    }
}
