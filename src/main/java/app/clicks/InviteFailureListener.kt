/*
 * Handles a failed task started from InviteTeamToHelplineActivity. It shows a long toast and hides
 * the invite panel, the invite button and the progress bar, so no search result or invite action
 * stays visible after the failure.
 */
package app.clicks

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.InviteTeamToHelplineActivity
import com.google.android.gms.tasks.OnFailureListener

class InviteFailureListener(private val activity: InviteTeamToHelplineActivity): OnFailureListener {
    override fun onFailure(exception: Exception) {
        Toast.makeText(activity, "Failed!", Toast.LENGTH_LONG).show()
        activity.findViewById<ConstraintLayout>(R.id.invite_people_layout).visibility =
            View.GONE
        activity.findViewById<Button>(R.id.invite_people_button).visibility = View.GONE
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

}
