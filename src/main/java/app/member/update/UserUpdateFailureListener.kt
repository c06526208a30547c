/*
 * Handles a failed query of the users collection while adding a member. It reaches the activity
 * through the email-check listener to show a toast and, if the layout has one, hide the toolbar
 * progress bar.
 */
package app.member.update

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnFailureListener

class UserUpdateFailureListener(private val emailCheckListener: EmailCheckSuccessListener) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(emailCheckListener.activity, "Failed to add member", Toast.LENGTH_SHORT).show()
        if (emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar) != null) emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
    }
}
