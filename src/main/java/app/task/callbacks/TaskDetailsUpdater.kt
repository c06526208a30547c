/*
 * Credits a completed task to the fetched record. It adds one to completedTasks, adds the
 * task_points view's number to points and the task_budget view's number to balance, then writes
 * all three to taskReference as strings.
 */
package app.task.callbacks

import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.TaskDetailsActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

class TaskDetailsUpdater(
    val taskDetailsActivity: TaskDetailsActivity,
    val taskReference: DocumentReference
) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val snapshot = result as DocumentSnapshot
        // Every field goes through toString().toInt(), so a missing or non-numeric value throws
        // before any write is sent.
        val completedTasks = snapshot.get("completedTasks").toString().toInt()
        val currentPoints = snapshot.get("points").toString().toInt()
        val currentBalance = snapshot.get("balance").toString().toInt()

        // For example, completedTasks 4, points 30 and balance 200, with a task showing 10 points
        // and a budget of 50, store "5", "40" and "250".
        val updatedTasks = completedTasks + 1
        val updatePoints = currentPoints + taskDetailsActivity.findViewById<TextView>(R.id.task_points).text.toString().toInt()
        val updateBalance = currentBalance + taskDetailsActivity.findViewById<TextView>(R.id.task_budget).text.toString().toInt()

        // The three fields are sent in one update, so they are written together.
        val updateMap = mapOf<String, String>(
            "completedTasks" to updatedTasks.toString(),
            "points" to updatePoints.toString(),
            "balance" to updateBalance.toString()
        )

        //update necessary data
        taskReference.update(updateMap)
            .addOnSuccessListener(TaskDetailsProgressListener(this))
    }
}
