/*
 * Handles a failed order write by hiding the order screen's progress bar and toasting the
 * exception message, leaving the activity open.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerOrderNowActivity
import com.google.android.gms.tasks.OnFailureListener

class OrderAddFailureListener(val activity: JubayerOrderNowActivity): OnFailureListener {
    override fun onFailure(error: Exception) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        Toast.makeText(activity, "${error.message}", Toast.LENGTH_SHORT).show()
    }
}
