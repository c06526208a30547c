package app.listeners

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerAddCustomerActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class SrRegistrationListener(
    val activity: JubayerAddCustomerActivity,
    val reference: DocumentReference,
    val username: String,
    val limit: Int
): OnSuccessListener<DocumentReference> {
    override fun onSuccess(result: DocumentReference?) {

        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

        reference.collection("sr")
            .whereEqualTo("username", username )
            .addSnapshotListener(
                SrLimitUpdateListener(this)
            )


    }
}
