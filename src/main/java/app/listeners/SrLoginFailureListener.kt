/*
 * Shows a failed login on the login screen: it hides the progress bar, brings back the login
 * button and shows the exception message in the error text.
 */
package app.listeners

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerElectronics
import com.google.android.gms.tasks.OnFailureListener

class SrLoginFailureListener(val activity: JubayerElectronics): OnFailureListener {
    override fun onFailure(error: Exception) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        activity.findViewById<Button>(R.id.sr_login).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.showErrorText).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.showErrorText).text = "${error.message}"

    }
}
