/*
 * Shows a short toast reporting whether a bookmark write succeeded or failed; it serves as the
 * completion callback of a Firestore task whose result carries no value.
 */
package app.notice.listeners

import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BookmarkListener(private val activity: UpdatesNoticeActivity) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        if (task.isSuccessful) {
            Toast.makeText(activity, "Bookmarked", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "Failed to add", Toast.LENGTH_SHORT).show()
        }
    }
}
