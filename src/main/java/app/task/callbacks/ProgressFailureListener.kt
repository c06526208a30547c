/*
 * On any failure, hides the progress_bar found inside the given view and leaves the rest of the
 * view unchanged.
 */
package app.task.callbacks

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnFailureListener

class ProgressFailureListener(val view: View) : OnFailureListener {
    override fun onFailure(e: Exception) {
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        progressBar.visibility = View.GONE
    }
}
