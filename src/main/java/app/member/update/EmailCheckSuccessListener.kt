/*
 * Acts as the first stage of adding a member, receiving a query for existing members with this
 * email. An empty result moves on to a lookup of the users collection by the same email. Both of
 * its listeners get this object so they can reach the activity, the members collection and the
 * member to save. A non-empty result stops the flow with a toast.
 */
package app.member.update

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.torvibex.beanibazarhelpline.ui.brinelin.members.AddMemberActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot

class EmailCheckSuccessListener(val activity: AddMemberActivity, private val email: String, val members: CollectionReference, val member: TeamMember) : OnSuccessListener<Any> {
    override fun onSuccess(o: Any) {
        val existing = o as QuerySnapshot
        if (existing.isEmpty) {
            activity.firestore.collection("users").whereEqualTo("email", email).get().addOnSuccessListener(UserUpdateSuccessListener(this)).addOnFailureListener(UserUpdateFailureListener(this))
        } else {
            Toast.makeText(activity, "Email already exists", Toast.LENGTH_SHORT).show()
            // Hides the toolbar progress bar only when the layout has one.
            if (activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar) != null) activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
        }
    }
}
