/*
 * Fills the result details screen once the Firestore document for a result has loaded. The mapped
 * Result is stored on activity.result, and each non-empty field is then copied into its view. The
 * phone number is also stored on the activity. The poster's name starts activity.loadUpNextOffers.
 * The progress bar is hidden whether the load succeeds or fails. A failure also shows a toast,
 * while a successful read of a missing document shows nothing.
 */
package app.updates.result.likes

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Result
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat

class ResultLoadListener(val activity: UpdatesResultActivity) : OnCompleteListener<DocumentSnapshot?> {
    override fun onComplete(task: Task<DocumentSnapshot?>) {
        if (task.isSuccessful) {

            val getProgressbar3 = activity.findViewById<ProgressBar>(R.id.progressbar)
            // The progress bar is hidden before the existence check, so a missing document ends
            // with an empty screen and no message.
            getProgressbar3.visibility = View.GONE

            if (task.result!!.exists()) {
                // The mapping result is asserted non-null and kept on the activity, where other
                // code reads result and phone later.
                activity.result = task.result!!.toObject(Result::class.java)!!
                if (activity.result
                                .coverImage.length > 0
                ) {
                    // Picasso loads the cover image URL straight into the cover ImageView.
                    Picasso.get().load(activity.result
                                    .coverImage)
                            .into(activity.findViewById<View>(R.id.result_details_cover_image) as ImageView)
                }
                if (activity.result
                                .name.length > 0
                ) {
                    val getEventTitle = activity.findViewById<TextView>(R.id.result_details_result_title)
                    getEventTitle.text = activity.result
                            .name
                }
                if (activity.result
                                .phone.length > 0
                ) {
                    // activity.phone is only set when the field is non-empty, so otherwise it
                    // keeps whatever value it had before.
                    activity.phone = activity.result
                            .phone
                }
                if (activity.result
                                .userName.length > 0
                ) {
                    val getCreator = activity.findViewById<TextView>(R.id.posted_by)
                    getCreator.text = "Posted by " + activity
                            .result.userName
                    // The up-next list is loaded only when a poster name exists, and it is keyed
                    // by that name.
                    activity.loadUpNextOffers(
                            activity.result
                                    .userName
                    )
                }
                if (activity.result
                                .coverImage != null
                ) {
                    // Tapping the cover opens PhotoDetailsActivity, passing the cover URL under
                    // the "imageurl" extra.
                    activity.findViewById<View>(R.id.result_details_cover_image).setOnClickListener {
                        val intent = Intent(activity, PhotoDetailsActivity::class.java)
                        intent.putExtra("imageurl", activity.result
                                .coverImage)
                        activity.startActivity(intent)
                    }
                }
                if (activity.result
                                .offerCreateDate != null
                ) {
                    val date = activity.result
                            .offerCreateDate
                    // The pattern gives a full month name, a two-digit day and a four-digit year,
                    // in the device's default locale.
                    val formattedDate = SimpleDateFormat("MMMM dd, yyyy").format(date)
                    val getPublish = activity.findViewById<TextView>(R.id.result_Details_publish_date)
                    getPublish.text = "Published on $formattedDate"
                }
                if (activity.result
                                .description.length > 0
                ) {
                    val getInfo = activity.findViewById<TextView>(R.id.result_Details_result_info)
                    getInfo.text = activity.result
                            .description
                }
            }
        } else {
            val getProgressbar3 = activity.findViewById<ProgressBar>(R.id.progressbar)
            getProgressbar3.visibility = View.GONE
            // Only a failed task reaches this branch, so the toast never appears for a document
            // that exists but has empty fields.
            Toast.makeText(activity, "Failed to load event", Toast.LENGTH_SHORT)
                    .show()
        }
    }

}
