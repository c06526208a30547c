/*
 * Acts as the second stage of adding a member, taking the users whose email matches. The member
 * object is saved in the members collection under each user's document id, so a member document
 * shares its id with the registered user. An empty result means the email has no app account, and
 * the flow stops with a toast.
 */
package app.member.update

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class UserUpdateSuccessListener(val emailCheckListener: EmailCheckSuccessListener) : OnSuccessListener<Any> {
    override fun onSuccess(o: Any) {
        val documents = o as QuerySnapshot
        if (!documents.isEmpty) {
            // If several users share the email, one member document is written for each of them.
            for (snapshot in documents) {
                val id = snapshot.id
                // Calling set replaces whatever is stored at that id with the member object.
                emailCheckListener.members.document(id).set(emailCheckListener.member).addOnSuccessListener(MemberUpdateSaveListener(this)).addOnFailureListener(MemberRegisterFailureListener(this))
            }
        } else {
            Toast.makeText(emailCheckListener.activity, "Member not registered to the app", Toast.LENGTH_SHORT).show()
            if (emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar) != null) emailCheckListener.activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
        }
    }
}
