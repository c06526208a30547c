/*
 * Handles the logo download-URL task of a new portfolio. On success it stores the URL in the
 * activity's portfolio, queries the itSupport documents whose name equals the selected category,
 * and adds the portfolio to each match's portfolio subcollection. Each add reports to the save
 * success or failure listener, which hide the progress bar and finish the activity. A failed URL
 * task goes straight to the failure listener.
 */
package app.profile.upload

import android.net.Uri
import com.torvibex.beanibazarhelpline.ui.profile.AddItSupportPortfolioActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class PortfolioLogoUploadListener(val activity: AddItSupportPortfolioActivity) : OnCompleteListener<Uri> {
    override fun onComplete(task: Task<Uri>) {
        // On failure the portfolio failure listener handles the error.
        if (task.isSuccessful) {
            val uri = task.result
            // Successfully obtained the download URL of the logo
            activity.portfolio.logo = uri.toString()
            // The logo field must be set before the add below, since the whole portfolio object is
            // written as it stands.
            activity.firestore.collection("itSupport")
                    .whereEqualTo("name", activity.selectedCategory)
                    .get()
                    .addOnSuccessListener(object : OnSuccessListener<QuerySnapshot> {
                        override fun onSuccess(t: QuerySnapshot?) {
                            // If no document matches, no add runs, so neither save listener fires
                            // and the activity stays open.
                            t!!.forEach { document ->
                                activity.firestore.collection("itSupport")
                                        .document(document.id)
                                        .collection("portfolio")
                                        .add(activity.portfolio)
                                        .addOnSuccessListener(PortfolioSaveSuccessListener(this@PortfolioLogoUploadListener))
                                        .addOnFailureListener(PortfolioSaveFailureListener(this@PortfolioLogoUploadListener))
                            }
                        }
                    })

        } else {
            // Falls back to a generic exception when the task reports none.
            PortfolioSaveFailureListener(this).onFailure(task.exception ?: Exception("Logo upload failed"))
        }
    }
}
