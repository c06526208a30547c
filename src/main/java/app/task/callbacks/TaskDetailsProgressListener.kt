/*
 * Ends the task completion chain: once TaskDetailsUpdater's write succeeds, hides the toolbar
 * progress bar on the task details screen.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener

class TaskDetailsProgressListener(val taskDetailsUpdater: TaskDetailsUpdater) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val progressBar = taskDetailsUpdater.taskDetailsActivity.findViewById<ProgressBar>(R.id.progress_bar_toolbar)
        progressBar.visibility = View.GONE
    }
}
