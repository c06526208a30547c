/*
 * Finishes accepting a collaboration invite once the helpline copy has been written under the
 * receiver's user document. It chains Firestore calls, and each one starts only after the one
 * before it succeeds. First it marks that copy as collaborated, then it adds a history entry to
 * the sender's history, then it deletes the invite from the receiver's invites. All ids and the
 * helpline name come from the InviteHelplineListener that created it, through that listener's
 * adapter and team.
 */
package app.clicks

import android.widget.Toast
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.model.History
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.Date

class CollaborationAcceptListener(private val inviteListener: InviteHelplineListener): OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            // Uses the same receiver and helpline ids as the set in InviteHelplineListener, so
            // this update changes the copy that was just written.
            inviteListener.adapter.firestore
                .collection("users")
                .document(inviteListener.team.receiverId.toString())
                .collection("myhelplines")
                .document(inviteListener.team.helplineId.toString())
                .update("type", "collaborated")
                .addOnCompleteListener { task1 ->
                    if(task1.isSuccessful){
                        // The history entry names the accepting user from values saved in this
                        // device's default preferences, not from Firestore.
                        val preferences = PreferenceManager.getDefaultSharedPreferences(inviteListener.adapter.context)
                        val receiverName = preferences.getString("save_user_name", "")
                        val history = History()
                        history.name = "<b>$receiverName</b> accepted your invite to collaborate <b>${inviteListener.team.helplineName}</b>"
                        history.userImage = preferences.getString("save_profile_image", "0")
                        history.historycreate = Date()
                        inviteListener.adapter.firestore
                            .collection("users")
                            .document(inviteListener.team.senderId.toString())
                            .collection("myhistory")
                            .add(history)
                            .addOnSuccessListener {
                                // The invite is deleted only after the history entry is stored, so
                                // a failed history write leaves the invite in place.
                                inviteListener.adapter.firestore
                                    .collection("users")
                                    .document(inviteListener.team.receiverId.toString())
                                    .collection("myinvites")
                                    .document(inviteListener.team.docId.toString())
                                    .delete()
                            }
                    }
                }

        } else {
            // Shown only when writing the helpline copy itself failed.
            Toast.makeText(inviteListener.adapter.context, "Failed to add helpline", Toast.LENGTH_SHORT)
                .show()
        }
    }
}
