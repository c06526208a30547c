/*
 * Reports a failed base-price load with a short toast and changes nothing else on the screen.
 */
package app.task.callbacks

import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.AddTasksActivity
import com.google.android.gms.tasks.OnFailureListener

class BasePriceFailureListener(val addTasksActivity: AddTasksActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(addTasksActivity, "Failed to load base prices",
            Toast.LENGTH_SHORT).show()
    }
}
