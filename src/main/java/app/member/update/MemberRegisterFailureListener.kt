/*
 * Handles a failed write of the member document in the last stage of adding a member, showing a
 * toast and hiding the toolbar progress bar. It reaches the activity through the user-lookup
 * listener and its email-check listener.
 */
package app.member.update

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnFailureListener

class MemberRegisterFailureListener(private val registerListener: UserUpdateSuccessListener) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(registerListener.emailCheckListener.activity, "Failed to add member", Toast.LENGTH_SHORT).show()
        if (registerListener.emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar) != null) registerListener.emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
    }
}
