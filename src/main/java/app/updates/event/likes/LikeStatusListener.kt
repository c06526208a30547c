/*
 * Sets the like and unlike icons from the user's stored reaction. When the reaction document
 * exists, the two icons are set as a pair so that exactly one of them is blue.
 */
package app.updates.event.likes

import android.widget.ImageView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

/**
 * When the task fails or the document does not exist, neither icon is changed, so both keep their
 * layout drawables.
 */
class LikeStatusListener(val activity: UpdatesEventActivity): OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(it: Task<DocumentSnapshot>) {
        if (it.isSuccessful) {
            if (it.result!!.exists()) {
                // Only a stored value of exactly true counts as a like. False, a missing "like"
                // field or any other value takes the unlike branch.
                if (it.result!!.get("like") == true) {
                    activity.findViewById<ImageView>(R.id.like_image)
                        .setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    activity.findViewById<ImageView>(R.id.unlike_image)
                        .setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                } else {
                    activity.findViewById<ImageView>(R.id.unlike_image)
                        .setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    activity.findViewById<ImageView>(R.id.like_image)
                        .setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                }
            }
        }
    }
}
