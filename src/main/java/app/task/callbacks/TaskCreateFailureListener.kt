/*
 * Reports failed task creation with a short toast and hides the toolbar progress bar when it
 * exists. Unlike the project add failure, this leaves the screen open.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnFailureListener

class TaskCreateFailureListener(val addTasksActivity: AddTasksActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(addTasksActivity, "Failed to create tasks",
            Toast.LENGTH_SHORT).show()
        val progressBar = addTasksActivity.findViewById<ProgressBar>(R.id.progress_bar_toolbar)
        if (progressBar != null){
            progressBar.visibility = View.GONE
        }
    }
}
