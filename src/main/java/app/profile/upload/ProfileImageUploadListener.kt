/*
 * Handles the download-URL task of an uploaded profile image. It shows the new image in the given
 * ImageView through Picasso, then merges the URL into the current user's users document under
 * imageKey. After the write succeeds it hides the progress bar, re-enables the two image buttons,
 * caches the URL in default shared preferences under preferenceKey and recreates the activity. A
 * failed write restores the same controls and shows a toast. Because the view and keys are passed
 * in, one class can serve different image fields.
 */
package app.profile.upload

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.SetOptions
import com.squareup.picasso.Picasso

class ProfileImageUploadListener(private val activity: UserProfileActivity, private val imageView: ImageView, private val imageKey: String, private val preferenceKey: String) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {

        // A failed URL task is ignored here, and no UI is reset on that path.
        if (task.isSuccessful) {
            val downloadUri = task.result
            // Picasso shows the placeholder until the remote image loads, and fit with centerCrop
            // scales it to the view's size.
            Picasso.get()
                    .load(downloadUri.toString())
                    .placeholder(R.drawable.ic_account_circle_black_24dp)
                    .fit()
                    .centerCrop()
                    .into(imageView)

            // For example, imageKey "cover" gives the map {cover: url}, and a merge set leaves the
            // document's other fields untouched.
            val map = hashMapOf(imageKey to downloadUri.toString())
            activity.firestore.collection("users")
                    .document(activity.currentUser.uid)
                    .set(map, SetOptions.merge())
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                            activity.findViewById<FloatingActionButton>(R.id.change_cover_image).isEnabled = true
                            activity.findViewById<FloatingActionButton>(R.id.profile_picture_change).isEnabled = true
                            // The URL is cached only after Firestore confirms the write, so the
                            // stored preference matches a saved value.
                            val editor = PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            editor.putString(preferenceKey, downloadUri.toString())
                            editor.apply()
                            // recreate restarts the activity so its views are rebuilt after the
                            // change.
                            activity.recreate()

                        }
                    }
                    .addOnFailureListener {
                        activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                        activity.findViewById<FloatingActionButton>(R.id.change_cover_image).isEnabled = true
                        activity.findViewById<FloatingActionButton>(R.id.profile_picture_change).isEnabled = true
                        Toast.makeText(activity, "Failed to upload image", Toast.LENGTH_SHORT).show()
                    }
        }
    }
}
