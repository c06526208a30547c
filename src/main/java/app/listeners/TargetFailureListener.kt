/*
 * Reacts to a failed target write on the entry screen by hiding the progress bar and showing the
 * exception message as a short toast. Unlike the success path, it leaves the screen open.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.TargetEntryJubayerElectronics
import com.google.android.gms.tasks.OnFailureListener

class TargetFailureListener(private val activity: TargetEntryJubayerElectronics): OnFailureListener{
    override fun onFailure(e: java.lang.Exception) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        Toast.makeText(activity, e.message.toString(), Toast.LENGTH_SHORT).show()
    }
}
