/*
 * Success callback for a Google Play services Task that, when a save completes, hides the toolbar
 * progress bar of a TaskDetailsActivity and shows a short "Saved" toast.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.TaskDetailsActivity
import com.google.android.gms.tasks.OnSuccessListener

class TaskSaveListener(@JvmField val saveType: Int, @JvmField val host: Any) : OnSuccessListener<Void?> {

    override fun onSuccess(success: Void?) {
        // every save type reports the same way
        if (saveType != 0 && saveType != 1 && saveType != 2)
            throw NullPointerException()
        // Once saveType passes, a host that is not a TaskDetailsActivity throws ClassCastException
        // here.
        val activity = host as TaskDetailsActivity
        activity.findViewById<ProgressBar>(R.id.progress_bar_toolbar).visibility = View.GONE
        Toast.makeText(activity, "Saved", Toast.LENGTH_SHORT).show()
    }
}
