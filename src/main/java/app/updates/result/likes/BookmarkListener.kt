/*
 * Shows the outcome of a Task that carries no result as a short toast on the given activity:
 * "Bookmarked" when it succeeded, "Failed to add" otherwise.
 */
package app.updates.result.likes

import android.widget.Toast

import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BookmarkListener(val activity: UpdatesResultActivity) : OnCompleteListener<Void?> {
    override fun onComplete(task: Task<Void?>) {
        if (task.isSuccessful) {
            Toast.makeText(activity, "Bookmarked", Toast.LENGTH_SHORT)
                    .show()
        } else {
            // Any task that did not succeed lands here, whether it failed or was cancelled.
            Toast.makeText(activity, "Failed to add", Toast.LENGTH_SHORT)
                    .show()

        }
    }

}
