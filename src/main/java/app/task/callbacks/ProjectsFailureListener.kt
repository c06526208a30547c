/*
 * Handles a failed projects load by showing a short toast and hiding the activity's progress bar.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnFailureListener

class ProjectsFailureListener(val addTasksActivity: AddTasksActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(addTasksActivity, "Failed to load projects",
            Toast.LENGTH_SHORT).show()
        // The safe call skips the hide step when the layout has no progress_bar.
        addTasksActivity.findViewById<ProgressBar>(R.id.progress_bar)?.apply{
            visibility = View.GONE
        }
    }
}
