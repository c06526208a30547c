/*
 * Shows a short toast on the given activity once a bookmark write task finishes, with one message
 * for success and another for failure.
 */
package app.fenledor.listeners

import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class BookmarkResultListener(val activity: UpdatesFenledorActivity) : OnCompleteListener<Void>
{
   override fun onComplete(task: Task<Void>) {
        // Every unsuccessful task gets the same failure toast, whatever exception it holds.
        if (task.isSuccessful()) {
            Toast.makeText(activity,"Bookmarked",Toast.LENGTH_SHORT).show()
        }else {
            Toast.makeText(activity,"Failed to add",Toast.LENGTH_SHORT).show()
        }
    }
}
