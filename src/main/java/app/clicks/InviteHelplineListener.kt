/*
 * Receives the helpline document that an invite refers to and copies it into the receiver's own
 * helplines under the same helpline id. It then hands the write's completion to
 * CollaborationAcceptListener. adapter and team are public so that listener can read the ids,
 * names and Firestore instance.
 */
package app.clicks

import com.torvibex.beanibazarhelpline.adapters.InviteAdapter
import com.torvibex.beanibazarhelpline.adapters.InviteTeam
import com.torvibex.beanibazarhelpline.model.Helpline
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

class InviteHelplineListener(val adapter: InviteAdapter, val team: InviteTeam): OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(snapshot: DocumentSnapshot) {
        // A missing document yields null and nothing is written; the !! relies on exists() having
        // been true.
        val helpline = if (snapshot.exists()) {
            snapshot.toObject(Helpline::class.java)!!.apply { documentId = snapshot.id }
        } else {
            null
        }
        if (helpline != null) {
            adapter.firestore
                .collection("users")
                .document(team.receiverId.toString())
                .collection("myhelplines")
                .document(team.helplineId.toString())
                .set(helpline)
                .addOnCompleteListener(CollaborationAcceptListener(this))
        }
    }
}
