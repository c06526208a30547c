/*
 * Runs when an invite write succeeds: hides the progress bar, asks the activity to notify the
 * receiver, then confirms with a toast.
 */
package app.clicks

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.InviteTeamToHelplineActivity
import com.google.android.gms.tasks.OnSuccessListener

class InviteSuccessListener(private val activity: InviteTeamToHelplineActivity) : OnSuccessListener<Void> {
    override fun onSuccess(void: Void?) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        // The !! assume that both ids and both names were set on inviteTeam before the write; if
        // any is null this throws, and no toast is shown.
        activity.sendNotificationToReceiverId(
            activity.inviteTeam.senderId!!, activity.inviteTeam.receiverId!!,
            activity.inviteTeam.senderName!!, activity.inviteTeam.helplineName!!
        )
        Toast.makeText(activity, "Successfully invited!", Toast.LENGTH_LONG).show()
    }
}
