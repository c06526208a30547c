/*
 * On a successful projects query, hides the progress bar, appends each project name to
 * AddTasksActivity.projects and binds that list to projects_spinner. A failed task changes nothing
 * in this listener.
 */
package app.task.callbacks

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class ProjectsSpinnerLoader(val addTasksActivity: AddTasksActivity) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful) {
            // The bar is hidden before the list is built, so it disappears even when the query
            // returns no projects and the spinner stays empty.
            addTasksActivity.findViewById<ProgressBar>(R.id.progress_bar)?.apply{
                visibility = View.GONE
            }
            // A missing name field is stored as "null". Repeated calls append duplicates, because
            // the list is never cleared here.
            for (doc in task.result!!)
                addTasksActivity.projects.add(doc.get("name").toString())

            val adapter = ArrayAdapter(
                addTasksActivity,
                android.R.layout.simple_spinner_item, addTasksActivity.projects
            )
            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            addTasksActivity.findViewById<Spinner>(R.id.projects_spinner)!!
                .adapter = adapter
        }
    }
}
