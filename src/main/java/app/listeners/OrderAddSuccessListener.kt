/*
 * Runs once a new order document is saved. It hides the progress bar, starts the customer lookup
 * that adjusts credit limit and balance, confirms with a toast and closes the order screen.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerOrderNowActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class OrderAddSuccessListener(
    val activity: JubayerOrderNowActivity,
    val reference: DocumentReference

): OnSuccessListener<DocumentReference> {
    override fun onSuccess(result: DocumentReference?) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

        // Finds customers whose customerName equals the activity's selected customer.
        // CustomerLimitUpdateListener gets this listener so it can reach both the activity's views
        // and the reference.
        reference.collection("customers")
            .whereEqualTo("customerName", activity.singleCustomer).get()
            .addOnSuccessListener(
            CustomerLimitUpdateListener(this)
        )

        Toast.makeText(
            activity,
            "New order added", Toast.LENGTH_SHORT
        ).show()

        // finish is called without waiting for the lookup above, so the limit update completes in
        // the background.
        activity.finish()

    }
}
