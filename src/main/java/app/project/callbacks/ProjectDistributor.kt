/*
 * Takes the stages query result and adds the same Project to the projects subcollection of every
 * stage document. It attaches a ProjectCountUpdater to each add, so each stage's count is
 * refreshed separately.
 */
package app.project.callbacks

import com.torvibex.beanibazarhelpline.model.Project
import com.torvibex.beanibazarhelpline.ui.brinelin.stages.AddProjectActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class ProjectDistributor(
    val addProjectActivity: AddProjectActivity,
    val project: Project
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        // The cast requires that this listener is attached to a query task; any other result type
        // throws ClassCastException.
        val query = result as QuerySnapshot
        //This loop will create a new project into each existing stages
        for (doc in query) {
            val docId = doc.id
            val projectRef = addProjectActivity.stagesRef
                .document(docId).collection("projects")
            projectRef.add(project)
                .addOnCompleteListener(ProjectCountUpdater(this, docId))
        }
    }
}
