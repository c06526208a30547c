/*
 * Reads a like state from a Firestore document and colors the thumb-up and thumb-down icons to
 * match, with one icon shown blue and the other white.
 */
package app.notice.listeners

import android.widget.ImageView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

class LikeStatusListener(private val activity: UpdatesNoticeActivity) : OnCompleteListener<DocumentSnapshot?> {
    override fun onComplete(task: Task<DocumentSnapshot?>) {
        // A failed read or a missing document leaves both icons as they are.
        if (task.isSuccessful) {
            if (task.result!!.exists()) {
                // Only a stored Boolean true counts as liked; false, a missing field or a value of
                // another type all take the else branch and highlight thumb-down.
                if (task.result!!.get("like") == true) {
                    val likeImage: ImageView = activity.findViewById(R.id.like_image)
                    likeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    val unlikeImage: ImageView = activity.findViewById(R.id.unlike_image)
                    unlikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                } else {
                    val unlikeImage: ImageView = activity.findViewById(R.id.unlike_image)
                    unlikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    val likeImage: ImageView = activity.findViewById(R.id.like_image)
                    likeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                }
            }
        }
    }
}
