/*
 * Ends the budget deduction chain: once BudgetUpdater's balance write succeeds, hides the toolbar
 * progress bar on the task details screen, which it reaches through that updater.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener

class BudgetUpdateProgressListener(val budgetUpdater: BudgetUpdater) : OnSuccessListener<Any> {
    override fun onSuccess(result: Any?) {
        val progressBar = budgetUpdater.taskDetailsActivity.findViewById<ProgressBar>(R.id.progress_bar_toolbar)
        progressBar.visibility = View.GONE
    }
}
