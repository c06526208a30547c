/*
 * Reads the user's stored reaction document and shows it by swapping the like and dislike icons,
 * one blue and the other white.
 */
package app.updates.offer.likes

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot

import kotlinx.android.synthetic.main.activity_updates_offer.*

class LikeStateListener(val activity: UpdatesOfferActivity):OnCompleteListener<DocumentSnapshot> {

    override fun onComplete(it: Task<DocumentSnapshot>) {
        if (it.isSuccessful){
            // A missing document or failed read leaves both icons as they are.
            if (it.result!!.exists()){
                // Only a stored Boolean true counts as a like; false, a missing field or any other
                // value shows the dislike state.
                if (it.getResult()!!.get("like") == true){
                    activity.like_image.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    activity.unlike_image.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))

                }else{
                    activity.unlike_image.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    activity.like_image.setImageDrawable(activity.resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                }
            }
        }
    }
}
