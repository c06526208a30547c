/*
 * When the stages query succeeds, appends each stage's name to the activity's stageNames list and
 * binds that list to the project_stage spinner through an ArrayAdapter. A failed task leaves both
 * the list and the spinner unchanged.
 */
package app.project.callbacks

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.stages.AddProjectActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class StageSpinnerLoader(val addProjectActivity: AddProjectActivity) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful) {
            // Names are appended and the list is not cleared first, so a second run lists every
            // stage twice.
            for (doc in task.result!!)
                // A document without a name field adds the string "null", because toString on a
                // null value returns that text.
                addProjectActivity.stageNames.add(doc.get("name").toString())

            val adapter = ArrayAdapter(
                addProjectActivity,
                android.R.layout.simple_spinner_item, addProjectActivity.stageNames
            )
            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            addProjectActivity.findViewById<Spinner>(R.id.project_stage)!!
                .adapter = adapter
        }
    }
}
