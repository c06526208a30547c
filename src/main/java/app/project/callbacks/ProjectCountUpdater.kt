/*
 * After a project is added under one stage, counts that stage's projects subcollection and writes
 * the count to the stage document's totalProject field as a string. ProjectDistributor attaches
 * one of these to each add, with projectId holding that stage's document id.
 */
package app.project.callbacks

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentReference

class ProjectCountUpdater(
    val projectWriter: ProjectDistributor,
    val projectId: String
) : OnCompleteListener<DocumentReference> {
    override fun onComplete(task: Task<DocumentReference>) {
        // Only a successful add refreshes the count.
        if (task.isSuccessful) {
            //Count total projects within this stage
            val projectRef = projectWriter.addProjectActivity.stagesRef
                .document(projectId).collection("projects")

            // The count is the size of the fetched snapshot, so three project documents store the
            // string "3".
            projectRef.get().addOnSuccessListener { query->
                val totalProjects = query.documents.size.toString()
                //update project count in current stage
                val currentStageRef = projectWriter.addProjectActivity.stagesRef
                    .document(projectId)
                currentStageRef.update("totalProject", totalProjects)
                    .addOnSuccessListener(ServiceUpdateSaveListener(this))
            }
        }
    }
}
