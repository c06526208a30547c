/*
 * Reads the current user's like document for a result and sets the two thumb icons on the
 * activity. Only one of them is shown blue. The like icon turns blue when the stored "like" field
 * is true, and the unlike icon turns blue otherwise. If the task fails or the document does not
 * exist, the icons are not changed.
 */
package app.updates.result.likes

import android.widget.ImageView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

class LikeStatusListener(val activity: UpdatesResultActivity) : OnCompleteListener<DocumentSnapshot?> {
    override fun onComplete(task: Task<DocumentSnapshot?>) {
        if (task.isSuccessful) {
            if (task.result!!.exists()) {
                // Only a literal true counts as liked, so a missing, null, false or non-boolean
                // "like" field all show the unlike icon in blue.
                if (task.result!!["like"] == true) {
                    val getLikeImage = activity.findViewById<ImageView>(R.id.like_image)
                    // Both icons are set in each branch so that a previous state never leaves both
                    // of them blue.
                    getLikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    val getUnlikeImage = activity.findViewById<ImageView>(R.id.unlike_image)
                    getUnlikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                } else {
                    val getUnlikeImage = activity.findViewById<ImageView>(R.id.unlike_image)
                    getUnlikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    val getLikeImage = activity.findViewById<ImageView>(R.id.like_image)
                    getLikeImage.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                }
            }
        }
    }

}
