/*
 * Reports the outcome of a bookmark write as a short toast.
 */
package app.updates.offer.likes

import android.widget.Toast

import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BookmarkListener(val activity: UpdatesOfferActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // Any unsuccessful task, whatever its exception, gets the same failure toast, so no error
        // detail reaches the user.
        if (task.isSuccessful) {
            Toast.makeText(activity, "Bookmarked", Toast.LENGTH_SHORT)
                .show()
        } else {
            Toast.makeText(activity, "Failed to add", Toast.LENGTH_SHORT)
                .show()
        }

    }
}
