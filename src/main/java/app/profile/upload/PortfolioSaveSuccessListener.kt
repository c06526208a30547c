/*
 * Runs when a portfolio document is added: hides the progress bar, shows a toast naming the
 * selected category and finishes the activity.
 */
package app.profile.upload

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference

class PortfolioSaveSuccessListener(private val parent: PortfolioLogoUploadListener) : OnSuccessListener<Any> {
    override fun onSuccess(it: Any) {
        // The cast throws ClassCastException if the result is not a DocumentReference.
        val reference = it as DocumentReference
        parent.activity.findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        Toast.makeText(parent.activity, "${parent.activity.selectedCategory} Portfolio added", Toast.LENGTH_SHORT).show()
        parent.activity.finish()
    }
}
