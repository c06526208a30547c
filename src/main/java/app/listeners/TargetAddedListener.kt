/*
 * Runs when a new target document has been added: hides the progress bar, confirms with a short
 * toast and closes the entry screen with finish(). The reference to the new document is not read.
 */
package app.listeners

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.TargetEntryJubayerElectronics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class TargetAddedListener(private val activity: TargetEntryJubayerElectronics) : OnSuccessListener<DocumentReference> {
    override fun onSuccess(reference: DocumentReference?) {
        activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        Toast.makeText(activity, "New target added", Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
