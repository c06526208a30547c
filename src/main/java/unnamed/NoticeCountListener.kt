/*
 * Firestore listener that writes the size of each query snapshot into the like or unlike count
 * view of an UpdatesNoticeActivity, so every new snapshot replaces the number shown.
 */
package unnamed

import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class NoticeCountListener<T>(@JvmField val countType: Int, @JvmField val host: Any) : EventListener<T> {

    override fun onEvent(querySnapshot: T?, e: FirebaseFirestoreException?) {
        // 0 shows the unlike count, 1 the like count
        val countViewId = when (countType) {
            0 -> R.id.unlike_count
            1 -> R.id.like_count
            else -> throw NullPointerException()
        }
        val snapshot = querySnapshot as QuerySnapshot?
        if (e != null)
            // A failed event leaves the previous count on screen, but an invalid countType has
            // already thrown above, even for a failed event.
            return

        val count = snapshot?.documents?.size
        (host as UpdatesNoticeActivity).findViewById<TextView>(countViewId).text = count.toString()
    }
}
