/*
 * Fills the event details screen once the event document has loaded. The spinner is hidden on both
 * success and failure. The mapped Event is stored on the activity as activity.event, and each text
 * or image field fills its view only when it is non-empty. Storing the publisher name also
 * triggers the activity's loadUpNext, and tapping the cover opens it full screen in
 * PhotoDetailsActivity.
 */
package app.updates.event.likes

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class EventDetailsListener(val activity: UpdatesEventActivity):
    OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val layout: ProgressBar = activity.findViewById(R.id.progressbar)
            layout.visibility = View.GONE
            // If the task succeeded with a null result, the !! throws instead of reaching the
            // exists() check.
            val document = task.result!!
            // If the document does not exist, the spinner is hidden but every view keeps its
            // layout default.
            if (document.exists()) {
                // The stored event is read later by the cover click handler, so that handler opens
                // whatever event the activity holds at tap time.
                activity.event = document.toObject(Event::class.java)!!
                val imageURL: String = activity.event.coverImage
                if (imageURL.isNotEmpty()) {
                    Picasso
                        .get()
                        .load(activity.event.coverImage)
                        .into(activity.findViewById<ImageView>(R.id.event_details_cover_image))
                }
                val title: String = activity.event.name
                if (title.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.event_details_event_title).text =
                        activity.event.name
                }
                val phone: String = activity.event.phone
                if (phone.isNotEmpty()) {
                    // An empty phone leaves activity.phone at its earlier value instead of
                    // clearing it.
                    activity.phone = activity.event.phone
                }
                val organization: String = activity.event.userName
                if (organization.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.posted_by).text =
                        "Posted by " + activity.event.userName
                    // The follow-up list is loaded only when a publisher name exists, because that
                    // name is passed to loadUpNext.
                    activity.loadUpNext(activity.event.userName)
                }
                if (activity.event.coverImage != null) {
                    activity.findViewById<ImageView>(R.id.event_details_cover_image)
                        .setOnClickListener {

                            val intent =
                                Intent(activity, PhotoDetailsActivity::class.java)
                            intent.putExtra("imageurl", activity.event.coverImage)
                            activity.startActivity(intent)
                        }
                }
                val offerDate: Date? = activity.event.offerCreateDate
                // The publish date needs both a creation date and a non-empty expireDate, even
                // though only the creation date is formatted.
                if (offerDate != null) {
                    val expireDate: String = activity.event.expireDate
                    if (expireDate.isNotEmpty()) {
                        // The pattern gives the full month name in the default locale, a two-digit
                        // day and a four-digit year, so day 5 prints as "05".
                        val simpleDateFormat: DateFormat = SimpleDateFormat("MMMM dd, yyyy")
                        val date: String = simpleDateFormat.format(offerDate)
                        activity.findViewById<TextView>(R.id.event_Details_publish_date).text =
                            "Published on $date"
                    }
                }
                val title2: String = activity.event.description
                if (title2.isNotEmpty()) {
                    activity.findViewById<TextView>(R.id.event_Details_event_info).text =
                        activity.event.description
                }
                val organization2: String = activity.event.expireDate
                if (organization2.isNotEmpty()) {
                    // The expiry string is shown as stored, without parsing or reformatting.
                    activity.findViewById<TextView>(R.id.event_date).text =
                        activity.event.expireDate
                }
            }
        } else {
            val layout: ProgressBar = activity.findViewById(R.id.progressbar)
            layout.visibility = View.GONE
            // The toast is the only sign of failure; all other views keep their defaults.
            Toast.makeText(activity, "Failed to load event", Toast.LENGTH_SHORT).show()
        }
    }
}
