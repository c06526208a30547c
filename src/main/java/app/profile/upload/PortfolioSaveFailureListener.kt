/*
 * Shared failure handler for the portfolio save chain: hides the progress bar, shows a short
 * failure toast and finishes the activity held by the parent listener.
 */
package app.profile.upload

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnFailureListener

class PortfolioSaveFailureListener (private val parent: PortfolioLogoUploadListener) : OnFailureListener {
    override fun onFailure(it: Exception) {
        parent.activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        Toast.makeText(parent.activity, "Failed to add portfolio", Toast.LENGTH_SHORT).show()
        parent.activity.finish()
    }
}
