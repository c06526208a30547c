/*
 * Shows the user the outcome of a bookmark write: when the task finishes, a short toast says
 * "Bookmarked" on success or "Failed to add" on any failure, without reading the task's exception.
 */
package app.updates.event.likes

import android.widget.Toast

import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BookmarkListener(val activity: UpdatesEventActivity):OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Toast.makeText(activity, "Bookmarked", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "Failed to add", Toast.LENGTH_SHORT).show()
        }

    }
}
