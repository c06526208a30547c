/*
 * Reports a failed add-member request with a short toast and hides the toolbar progress bar.
 */
package app.member.update

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.members.AddMemberActivity
import com.google.android.gms.tasks.OnFailureListener

class AddMemberFailureListener(private val activity: AddMemberActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(activity, "Failed to add member", Toast.LENGTH_SHORT).show()
        // The null check lets this run on a layout without that progress bar, and the view is then
        // looked up again to hide it.
        if (activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar) != null) activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
    }
}
