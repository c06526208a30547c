/*
 * Restores the profile screen after a failed image upload: hides the progress bar, re-enables both
 * image-change buttons so the user can try again, and shows a short failure toast.
 */
package app.profile.upload

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ProfileImageUploadFailureListener (private val activity: UserProfileActivity) : OnFailureListener {
    override fun onFailure(it: Exception) {
        activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        activity.findViewById<FloatingActionButton>(R.id.change_cover_image).isEnabled = true
        activity.findViewById<FloatingActionButton>(R.id.profile_picture_change).isEnabled = true
        // The current images and stored preferences are left as they were.
        Toast.makeText(activity, "Failed to upload image", Toast.LENGTH_SHORT).show()
    }
}
