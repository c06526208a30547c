/*
 * After the task document is added, asks the activity to notify the first assignee, hides the
 * toolbar progress bar when it exists and closes the add-tasks screen.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class TaskCreatedListener(val addTasksActivity: AddTasksActivity) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val task = result as DocumentReference
        //sending notification to assignee.
        addTasksActivity.sendNotificationToReceiverId(
            addTasksActivity.userId!!,
            addTasksActivity.assignees[0].docId!!,
            addTasksActivity.projectName
        )

        val progressBar = addTasksActivity.findViewById<ProgressBar>(R.id.progress_bar_toolbar)
        if (progressBar != null){
            progressBar.visibility = View.GONE
        }
        addTasksActivity.finish()
    }
}
