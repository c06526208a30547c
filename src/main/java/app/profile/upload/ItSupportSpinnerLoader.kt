/*
 * Fills the portfolio category spinner from a Firestore query result: each document's name field
 * is appended to the activity's categories list, and that list then backs a new ArrayAdapter set
 * on the spinner.
 */
package app.profile.upload

import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.profile.AddItSupportPortfolioActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class ItSupportSpinnerLoader(private val activity: AddItSupportPortfolioActivity) : OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        // On a failed query nothing is added and the spinner keeps whatever adapter it had.
        if (task.isSuccessful){
            for (document in task.result!!) {
                // A missing name field becomes the text "null" through toString and is still
                // added.
                val name = document["name"].toString()
                activity.categories.add(name)
            }
            val dataAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, activity.categories)
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            activity.findViewById<AppCompatSpinner>(R.id.portfolio_category).adapter = dataAdapter
        }
    }
}
