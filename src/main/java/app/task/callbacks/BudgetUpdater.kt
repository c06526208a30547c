/*
 * Subtracts the amount in the task_budget view from the snapshot's balance and writes the result
 * to taskReference as a string. BudgetUpdateProgressListener then takes over; for example, a
 * balance of 500 and a budget of 120 store "380".
 */
package app.task.callbacks

import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.TaskDetailsActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot

class BudgetUpdater(val taskDetailsActivity: TaskDetailsActivity, val taskReference: DocumentReference) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val snapshot = result as DocumentSnapshot
        // Both numbers go through toString().toInt(), so a missing or non-numeric value throws
        // NumberFormatException and no update is sent.
        val currentBalance = snapshot.get("balance").toString().toInt()
        val budgetAmount = taskDetailsActivity.findViewById<TextView>(R.id.task_budget).text.toString().toInt()
        val updateMap = mapOf<String, String>(
            "balance" to (currentBalance - budgetAmount).toString()
        )
        //update necessary data
        taskReference.update(updateMap)
            .addOnSuccessListener(BudgetUpdateProgressListener(this))
    }
}
