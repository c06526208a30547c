/*
 * Fills the offer details screen from a fetched offer document. It stores the mapped offer on the
 * activity, sets each view only when its field has a value, hides empty sections, and starts the
 * related-offer load and expiry countdown. It then attaches OfferClickListener to the cover image,
 * user name and user image.
 */
package app.updates.offer.likes

import android.view.View
import android.widget.Toast

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.OfferItemsAdapter
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.activity_updates_offer.*

import java.text.SimpleDateFormat

class OfferLoadListener(val activity: UpdatesOfferActivity) :OnCompleteListener<DocumentSnapshot>{

    override fun onComplete(task: Task<DocumentSnapshot>) {
        if (task.isSuccessful){
            // The spinner is hidden on success and failure alike.
            activity.progressbar.visibility = View.GONE
            // A missing document leaves the screen blank apart from the hidden spinner, with no
            // message.
            if (task.result!!.exists()){
                // Stored on the activity so the click handlers attached below can read it when
                // tapped.
                activity.offer = task.result!!.toObject(Offer::class.java)!!
                if (activity.offer.coverImage.isNotEmpty()){
                    //Load Offer Image
                    Picasso.get().load(activity.offer.coverImage).into(activity.offer_details_cover_image)
                }
                // Empty fields skip their view, so it keeps whatever the layout already shows.
                if (activity.offer.name.isNotEmpty()){
                    //Load title
                    activity.offer_details_offer_title.text = activity.offer.name
                }
                if (activity.offer.userProfile.isNotEmpty()){
                    Picasso.get().load(activity.offer.userProfile).placeholder(R.drawable.ic_account_circle_black_24dp).into(activity.offer_details_user_image)
                }
                if (activity.offer.phone.isNotEmpty()){
                    // activity.phone is only replaced when the offer has a number.
                    activity.phone = activity.offer.phone
                }

                if (activity.offer.isHelplineVerified){
                    Picasso.get().load(R.drawable.ic_verified).into(activity.offer_details_verified)
                }
                if (activity.offer.userName.isNotEmpty()){
                    //Load user Name
                    activity.offer_details_user_name.text = activity.offer.userName
                }

                // A non-empty category both fetches offers in that category and labels the poster.
                if (activity.offer.category.isNotEmpty()){
                    //Load Category
                    activity.loadOffersByCategory(activity.offer.category)

                    activity.offer_details_user_category.text = activity.offer.category
                }
                if (activity.offer.offerCreateDate != null){

                    //Load published date
                    val date = activity.offer.offerCreateDate
                    // Uses the device's default locale, so the month name is localized; the
                    // pattern gives full month name, two-digit day and four-digit year.
                    val simpleDateFormat = SimpleDateFormat("MMMM dd, yyyy")
                    val dateString = simpleDateFormat.format(date)


                    activity.offer_Details_publish_date.text = "Published on $dateString"
                }
                if (activity.offer.description.isNotEmpty()){
                    //Load offer info
                    activity.offer_Details_offer_info.text = activity.offer.description
                }
                // Empty terms hide their whole section rather than showing a blank.
                if (activity.offer.terms.isEmpty()){
                    activity.constrainlayout5.visibility  = View.GONE
                }else{
                    activity.offer_details_terms_condition.text = activity.offer.terms
                }
                if (activity.offer.offerItems.isNotEmpty()){
                    activity.recyclerView.adapter = OfferItemsAdapter(activity.offer.offerItems)

                }else{
                    // Without items, the items section is hidden and the list gets no adapter.
                    activity.constrainlayout3.visibility = View.GONE
                }
                if (activity.offer.expireDate.isNotEmpty()){

                    activity.startExpiryCountdown(activity.offer.expireDate)
                }
                if (activity.offer.coverImage != null){
                    activity.offer_details_cover_image.setOnClickListener(OfferClickListener(0,this))
                }

                // The name and image handlers are attached whatever fields are set; types 1 and 2
                // route the same way in OfferClickListener.
                activity.offer_details_user_name.setOnClickListener(OfferClickListener(1,this))
                activity.offer_details_user_image.setOnClickListener(OfferClickListener(2,this))


            }
        }
        else{
            activity.progressbar.visibility = View.GONE
            Toast.makeText(activity,"Failed to load offer",Toast.LENGTH_SHORT).show()
        }
    }
}
