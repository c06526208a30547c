/*
 * Loads the profile document into activity.user and sets badge images from its flags. The verified
 * and adUser badges each have their own view. basic, star and bussiness all write the same
 * account-type view in that order, so the last true flag wins. For example, basic and bussiness
 * both true show the bussiness badge.
 */
package app.profile.upload

import android.widget.ImageView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.User
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentSnapshot

class UserProfileLoadListener(private val activity: UserProfileActivity) : OnSuccessListener<DocumentSnapshot> {
    override fun onSuccess(documentSnapshot: DocumentSnapshot) {
        // A missing document leaves activity.user and every badge unchanged.
        if (documentSnapshot.exists()) {
            // toObject can return null, which is checked before any flag is read.
            activity.user = documentSnapshot.toObject(User::class.java)
            if (activity.user != null) {

                if (activity.user!!.verified)
                    activity.findViewById<ImageView>(R.id.verified_badge).setImageResource(R.drawable.ic_verified)

                if (activity.user!!.basic)
                    activity.findViewById<ImageView>(R.id.account_type_badge).setImageResource(R.drawable.ic_basic_badge)
                if (activity.user!!.star)
                    activity.findViewById<ImageView>(R.id.account_type_badge).setImageResource(R.drawable.ic_star_badge)
                if (activity.user!!.bussiness)
                    activity.findViewById<ImageView>(R.id.account_type_badge).setImageResource(R.drawable.ic_bussiness_badge)

                if (activity.user!!.adUser)
                    activity.findViewById<ImageView>(R.id.add_user_badge).setImageResource(R.drawable.ic_dollar_badge)

            }
        }
    }
}
