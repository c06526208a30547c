/*
 * Runs after a payment document is saved. It hides the progress bar, confirms with a short toast
 * and closes the payment screen, so the user returns to the previous screen.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.PaymentRequestJubayerElectronics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class PaymentAddSuccessListener(val activity: PaymentRequestJubayerElectronics): OnSuccessListener<DocumentReference> {
    override fun onSuccess(result: DocumentReference?) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

        Toast.makeText(
            activity,
            "New payment added", Toast.LENGTH_SHORT
        ).show()

        // The saved DocumentReference in result is not used.
        activity.finish()

    }
}
