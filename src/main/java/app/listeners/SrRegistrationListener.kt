/*
 * Runs after a new customer is saved. It hides the progress bar and starts a snapshot query on sr
 * documents whose username matches, passing each delivery to SrLimitUpdateListener, which deducts
 * this listener's limit.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerAddCustomerActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.ListenerRegistration

class SrRegistrationListener(
    val activity: JubayerAddCustomerActivity,
    val reference: DocumentReference,
    val username: String,
    val limit: Int
): OnSuccessListener<DocumentReference> {
    override fun onSuccess(result: DocumentReference?) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

        val limitListener = SrLimitUpdateListener(this)
        // Declared before assignment so the lambda can remove its own registration after the first
        // delivery, which stops further snapshots.
        var registration: ListenerRegistration? = null
        registration = reference.collection("sr")
            .whereEqualTo("username", username )
            .addSnapshotListener { snapshot, error ->
                limitListener.onEvent(snapshot, error)
                registration?.remove()
            }


    }
}
