/*
 * Handles the result of fetching one FenleDor document. It hides the progress bar whether the
 * fetch succeeds or fails. It maps the document into activity.fenledor and fills the detail views
 * one field at a time, so a blank field leaves its view as the layout set it. Besides the views,
 * it may set activity.phone, passes the poster's user name to activity.loadUpNext, and makes the
 * cover image clickable.
 */
package app.fenledor.listeners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat

/**
 * Fills the detail screen from one job circular document and stores it in activity.fenledor for
 * later use.
 */
class FenleDorLoadListener(val activity: UpdatesFenledorActivity) : OnCompleteListener<DocumentSnapshot>
{
   override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful()) {
            // The spinner is hidden before the existence check. If the document is missing, the
            // screen ends with no spinner, no message and the views left unfilled.
            val progressbar = activity.findViewById<ProgressBar>(R.id.progressbar)
            progressbar.visibility = View.GONE
            val document = task.getResult()

            if (document!!.exists()) {

                // Both !! throw if the result or the mapped object is null. The steps below, and
                // the cover click handler, read the object back through activity.fenledor rather
                // than through a local copy.
                activity.fenledor = task.getResult()!!.toObject(FenleDor::class.java)!!

                if (activity.fenledor.getCoverImage().isNotEmpty()) {
                    Picasso.get().load(activity.fenledor.getCoverImage()).into(activity.findViewById<ImageView>(R.id.fenledor_details_cover_image))

                }

                if (activity.fenledor.getName().isNotEmpty()) {
                    val product_title = activity.findViewById<TextView>(R.id.fenledor_details_fenledor_title)
                    product_title.text = activity.fenledor.getName()
                }

                if (activity.fenledor.getPhone().isNotEmpty()) {
                    // An empty phone leaves activity.phone at its previous value.
                    activity.phone = activity.fenledor.getPhone()
                }

                if (activity.fenledor.getUserName().isNotEmpty()) {
                    val posted_by = activity.findViewById<TextView>(R.id.posted_by)
                    posted_by.text = "Posted by " + activity.fenledor.getUserName()
                    val user_name = activity.fenledor.getUserName()
                    // loadUpNext runs only when a user name is present. A post without one never
                    // triggers it.
                    activity.loadUpNext(user_name)
                }

                // Tapping the cover image opens it full screen
                if (activity.fenledor.getCoverImage() != null) {
                    // The click handler reads the cover image again when tapped, so it uses
                    // whatever activity.fenledor holds at that moment.
                    activity.findViewById<ImageView>(R.id.fenledor_details_cover_image).setOnClickListener {
                        val intent = Intent(activity, PhotoDetailsActivity::class.java)
                        intent.putExtra("imageurl", activity.fenledor.getCoverImage())
                        activity.startActivity(intent)

                    }
                }

                // The publish line depends on the expiry date too. A post with a creation date but
                // an empty expiry date shows no publish date.
                if (activity.fenledor.getOfferCreateDate() != null && activity.fenledor.getExpireDate().isNotEmpty()) {
                    val ago2 = activity.fenledor.getOfferCreateDate()
                    // The pattern gives the full month name, a two-digit day and a four-digit
                    // year, in the device's default locale.
                    val updated_time2 = SimpleDateFormat("MMMM dd, yyyy").format(ago2)
                    val publish_date = activity.findViewById<TextView>(R.id.fenledor_Details_publish_date)
                    publish_date.text = "Published on " + updated_time2
                }


                if (activity.fenledor.getDescription().isNotEmpty()) {
                    val short_info = activity.findViewById<TextView>(R.id.fenledor_Details_fenledor_info)
                    short_info.text = activity.fenledor.getDescription()
                }
                if (activity.fenledor.getExpireDate().isNotEmpty()) {
                    val date_tv = activity.findViewById<TextView>(R.id.fenledor_date)
                    date_tv.text = activity.fenledor.getExpireDate()

                }

            }


        } else {
            // The failure path also hides the spinner before showing the toast, so the screen
            // never stays in a loading state.
            val progressbar = activity.findViewById<ProgressBar>(R.id.progressbar)
            progressbar.visibility = View.GONE
            Toast.makeText(activity, "Failed to load event", Toast.LENGTH_SHORT).show()
        }
    }
}
