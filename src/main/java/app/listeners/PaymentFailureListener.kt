/*
 * Reacts to a failed task on the payment request screen by hiding its progress bar and showing the
 * exception message as a short toast. A null message appears as "null".
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.PaymentRequestJubayerElectronics
import com.google.android.gms.tasks.OnFailureListener

class PaymentFailureListener(private val activity: PaymentRequestJubayerElectronics): OnFailureListener {
    override fun onFailure(e: java.lang.Exception) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        Toast.makeText(activity, e.message.toString(), Toast.LENGTH_SHORT).show()
    }
}
