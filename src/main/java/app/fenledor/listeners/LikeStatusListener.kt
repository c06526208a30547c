/*
 * Reads a like-status document and sets the two thumb icons to match. A stored like shows a blue
 * up icon and a white down icon; any other value shows the reverse. A failed task or a missing
 * document changes neither icon.
 */
package app.fenledor.listeners

import android.widget.ImageView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

class LikeStatusListener(val activity: UpdatesFenledorActivity) : OnCompleteListener<DocumentSnapshot>
{
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful()) {
            val document = task.getResult()

            // The !! throws if a successful task has a null result.
            if (document!!.exists()) {

                // Anything other than a stored "true" shows the disliked state
                if (task.getResult()!!.get("like") == true) {
                    // Both icons are set in each branch, so a highlight left from an earlier state
                    // is always replaced.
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
