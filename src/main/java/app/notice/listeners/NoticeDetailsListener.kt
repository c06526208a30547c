/*
 * Fills the notice details screen once a Firestore notice document has loaded. The parsed Notice
 * is stored on the activity, and from it the listener sets the cover image, title, poster, dates
 * and description, saves the phone number and starts the up-next load. Each field is written only
 * when non-empty, so blank fields keep whatever the layout already shows.
 */
package app.notice.listeners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat

class NoticeDetailsListener(private val activity: UpdatesNoticeActivity) : OnCompleteListener<DocumentSnapshot?> {
    override fun onComplete(task: Task<DocumentSnapshot?>) {
        if (task.isSuccessful) {
            // The progress bar is hidden on both success and failure; a document that does not
            // exist hides it and shows nothing else, without a toast.
            val progressbar = activity.findViewById<ProgressBar>(R.id.progressbar)
            progressbar.setVisibility(View.GONE)
            if (task.result!!.exists()) {
                // Stored on the activity because the cover click handler below reads it when
                // tapped, not at this point.
                activity.notice = task.result!!.toObject(Notice::class.java)!!
                if (activity.notice.coverImage.length > 0) {
                    Picasso.get().load(activity.notice.coverImage)
                        .into(activity.findViewById(R.id.notice_details_cover_image) as ImageView)
                }
                if (activity.notice.name.length > 0) {
                    val pharmacyName: TextView =
                        activity.findViewById(R.id.notice_details_notice_title)
                    pharmacyName.setText(activity.notice.name)
                }
                if (activity.notice.phone.length > 0) {
                    activity.phone = activity.notice.phone
                }
                if (activity.notice.userName.length > 0) {
                    val postedBy: TextView = activity.findViewById(R.id.posted_by)
                    postedBy.setText("Posted by " + activity.notice.userName)
                    // The up-next list is keyed by the poster's user name, so it loads only when
                    // that name is present.
                    activity.loadUpNext(activity.notice.userName)
                }
                if (activity.notice.coverImage != null) {
                    activity.findViewById<ImageView>(R.id.notice_details_cover_image)
                        .setOnClickListener(View.OnClickListener {
                            val intent =
                                Intent(activity, PhotoDetailsActivity::class.java)
                            // Opens the image viewer with the cover URL under the "imageurl"
                            // extra.
                            intent.putExtra("imageurl", activity.notice.coverImage)
                            activity.startActivity(intent)
                        })
                }
                // The published line needs both a creation date and non-empty expiry text.
                if (activity.notice.offerCreateDate != null && activity.notice.expireDate.length > 0) {
                    // Formats as full month name, two-digit day and four-digit year in the
                    // device's default locale.
                    val formattedDate = SimpleDateFormat("MMMM dd, yyyy").format(
                        activity.notice.offerCreateDate
                    )
                    val publishedDate: TextView =
                        activity.findViewById(R.id.notice_Details_publish_date)
                    publishedDate.setText("Published on $formattedDate")
                }
                if (activity.notice.description.length > 0) {
                    val noticeInfo: TextView =
                        activity.findViewById(R.id.notice_Details_notice_info)
                    noticeInfo.setText(activity.notice.description)
                }
                if (activity.notice.expireDate.length > 0) {
                    val dateTextView: TextView = activity.findViewById(R.id.notice_date)
                    dateTextView.setText(activity.notice.expireDate)
                }
            }
        } else {
            // A failed read hides the progress bar and reports the failure with a toast.
            val progressbar = activity.findViewById<ProgressBar>(R.id.progressbar)
            progressbar.visibility = View.GONE
            Toast.makeText(activity, "Failed to load event", Toast.LENGTH_SHORT).show()
        }
    }
}
