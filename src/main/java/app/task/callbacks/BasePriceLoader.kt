/*
 * On a successful base-price query, fills four parallel lists on AddTasksActivity with one entry
 * per document: category name, price, level increment and points. It then binds the category list
 * to base_price_spinner. Because the lists grow together, index i in any list belongs to the same
 * document.
 */
package app.task.callbacks

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class BasePriceLoader(val addTasksActivity: AddTasksActivity) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful) {
            // Each value is kept as a string, and a missing field becomes "null" instead of being
            // skipped, so the four lists stay the same length.
            for (doc in task.result!!) {
                val category = doc.get("name").toString()
                val price = doc.get("price").toString()
                val lvlIncrement = doc.get("lvlIncrement").toString()
                val vPoints = doc.get("points").toString()

                addTasksActivity.prices.add(price)
                addTasksActivity.taskCategories.add(category)
                addTasksActivity.increments.add(lvlIncrement)
                addTasksActivity.points.add(vPoints)
            }

            // Only category names are displayed; prices, increments and points are not part of the
            // adapter.
            val adapter = ArrayAdapter(
                addTasksActivity,
                android.R.layout.simple_spinner_item, addTasksActivity.taskCategories
            )
            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            addTasksActivity.findViewById<Spinner>(R.id.base_price_spinner)!!
                .adapter = adapter
        }
    }
}
