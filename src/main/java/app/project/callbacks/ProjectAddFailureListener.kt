/*
 * Handles a failed project add by showing a short toast, hiding the toolbar progress bar and
 * closing the add-project screen.
 */
package app.project.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.stages.AddProjectActivity
import com.google.android.gms.tasks.OnFailureListener

class ProjectAddFailureListener(val addProjectActivity: AddProjectActivity) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(addProjectActivity, "Failed to add project",
            Toast.LENGTH_SHORT).show()
        val progressBar = addProjectActivity.findViewById<ProgressBar>(R.id.progress_bar_toolbar)
        // The null check lets this listener run on a layout that has no toolbar progress bar.
        if (progressBar != null){
            progressBar.visibility = View.GONE
        }
        addProjectActivity.finish()
    }
}
