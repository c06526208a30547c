/*
 * Shows a paged Firestore feed that mixes offer, event, notice, result and job-circular rows, plus
 * a progress row kind. getItemViewType reads each document's "type" field and picks a view type.
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder casts the parsed
 * model to the matching class and fills the row, so these three methods and the fragment's
 * snapshot parser must agree on the same type strings and codes. Loading-state callbacks drive the
 * fragment's pull-to-refresh spinner and the loadingMore flag, load errors schedule retries, and
 * row taps open a detail activity keyed by document id.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.model.Result
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.torvibex.beanibazarhelpline.utils.TimeAgo
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.firebase.ui.firestore.paging.LoadingState
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.updates.menu.EventMenuClickListener
import app.updates.menu.FenleDorMenuClickListener
import app.updates.menu.NoticeMenuClickListener
import app.updates.menu.OfferMenuClickListener
import app.updates.menu.ResultMenuClickListener
import unnamed.OfferClickListener
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The adapter reaches back into the fragment for its Firestore instance, its activity (for intents
 * and toasts), its view (for the refresh spinner) and its adapter field (for retries). The view
 * lookups use fragment.view?. and so do nothing once the fragment has no view.
 */
class UpdatesAdapter(val fragment: UpdatesFragment, options: FirestorePagingOptions<Any>) :
    FirestorePagingAdapter<Any, RecyclerView.ViewHolder>(options) {

    /**
     * View type codes. The six values must stay distinct, because getItemViewType returns them and
     * both onCreateViewHolder and onBindViewHolder branch on them. Offers use 0, which is also the
     * fallback code.
     */
    private var offerViewType = 0
    private val eventViewType = 1
    private val noticeViewType = 2
    private val resultViewType = 3
    private val fenleDorViewType = 4
    private val progressViewType = 5
    /**
     * Set only by a LOADING_MORE state and cleared by every other state. getItemViewType consults
     * it only when a row's type matches none of the five kinds.
     */
    var loadingMore = false

    /**
     * Opens the worker profile screen with both strings as extras. An empty helplineInfo does
     * nothing, and fragment.activity!! throws if the fragment is detached.
     */
    fun startHelplineProfile(helplineInfo: String, helplineCategory: String) {
        if (helplineInfo.isNotEmpty()) {

            val startWorkerProfile = Intent(fragment.activity!!, WorkersHelplineProfile::class.java)
            startWorkerProfile.putExtra("helplineInfo", helplineInfo)
            startWorkerProfile.putExtra("helplineCategory", helplineCategory)
            fragment.activity!!.startActivity(startWorkerProfile)
        }
    }

    /**
     * Reads the raw snapshot's "type" field, not the parsed model, and the !! throws if that field
     * is missing. An unrecognised type gives the progress code only when loadingMore is true and
     * this is the last position; otherwise it gives offerViewType. Example: with itemCount 10 and
     * loadingMore true, position 9 with an unknown type gives 5, and position 8 with the same type
     * gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (getItem(position)?.get("type")!! == "offer") {
            return offerViewType
        } else if (getItem(position)?.get("type")!! == "event") {
            return eventViewType
        } else if (getItem(position)?.get("type")!! == "notice") {
            return noticeViewType
        } else if (getItem(position)?.get("type")!! == "result") {
            return resultViewType
        } else if (getItem(position)?.get("type")!! == "fenledor") {
            return fenleDorViewType
        } else if (loadingMore and (position == itemCount - 1)) {
            return progressViewType
        }
        return offerViewType

    }

    /**
     * Branches on the holder's own view type, which RecyclerView set from getItemViewType for this
     * position. It then casts model to the class the fragment's parser built for that type, so a
     * mismatch between the two throws ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, model: Any) {

        val viewType = viewHolder.itemViewType
        when {
            viewType == offerViewType -> {
                val holder = viewHolder as AllOffersViewHolder
                val offer = model as Offer
                // Each image load sets a placeholder colour, so a recycled row shows that colour
                // instead of the previous item's picture while the new image loads.
                Picasso.get().load(offer.coverImage).placeholder(R.color.light)
                    .into(holder.offerCoverImage)
                Picasso.get().load(offer.userProfile).placeholder(R.color.light)
                    .into(holder.userProfileImage)
                // The else branch clears the badge. Holders are reused, so without it a row could
                // keep the badge from an earlier verified offer.
                if (offer.isHelplineVerified) {
                    Picasso.get().load(R.drawable.ic_verified)
                        .into(holder.helplineVerifiedImage)
                } else holder.helplineVerifiedImage.setImageDrawable(null)
                holder.offerName.text = offer.name
                holder.userName.text = offer.userName
                holder.userCategory.text = offer.category

                //Delete expired offer
                try {
                    // The pattern wants a full month name, a two-digit day and a four-digit year,
                    // read in the default locale, and yields midnight of that day in the default
                    // time zone. Because the current time is compared with that midnight, an offer
                    // is deleted from the start of its expiry day on, whenever its row is bound. A
                    // string that doesn't fit throws ParseException, which is swallowed, so that
                    // offer is not deleted here.
                    val dateFormat: DateFormat = SimpleDateFormat("MMMM dd, yyyy")
                    val date = dateFormat.parse(offer.expireDate)
                    if (Date().after(date)) {
                        // Uses the documentId that the fragment's parser copied from the snapshot.
                        fragment.db.collection("offers").document(offer.documentId).delete()
                    }
                } catch (e: ParseException) {
                }
                val timeAgo = TimeAgo.getTimeAgo(offer.offerCreateDate.time)
                holder.timeAgo.text = timeAgo

                // The profile image and the user name each get their own OfferClickListener. The
                // two differ only in the first argument.
                holder.userProfileImage.setOnClickListener(OfferClickListener(0, this, offer))
                holder.userName.setOnClickListener(OfferClickListener(1, this, offer))

                // The overflow icon has its own listener, which receives the adapter, this holder
                // and the model. Because the icon handles its own clicks, tapping it does not also
                // trigger the row's onClick.
                holder.moreIcon.setOnClickListener(OfferMenuClickListener(this, holder, offer))
            }
            viewType == eventViewType -> {
                val holder = viewHolder as AllEventViewHolder
                val event = model as Event
                Picasso.get().load(event.coverImage).placeholder(R.color.light)
                    .into(holder.eventCoverImage)
                holder.eventName.text = event.name
                holder.eventusername.text = event.userName
                // The date line joins the stored expireDate and eventTime strings with a comma and
                // a space.
                val eventTime = event.expireDate + ", " + event.eventTime
                holder.eventdate.text = eventTime
                holder.moreIcon.setOnClickListener(EventMenuClickListener(this, holder, event))
            }
            viewType == noticeViewType -> {
                val holder = viewHolder as AllNoticeViewHolder
                val notice = model as Notice
                Picasso.get().load(notice.coverImage).placeholder(R.color.light)
                    .into(holder.noticecoverimage)
                holder.noticename.text = notice.name
                holder.publishername.text = notice.userName
                val noticeTimeAgo = TimeAgo.getTimeAgo(notice.offerCreateDate.time)
                holder.noticetimeago.text = noticeTimeAgo
                holder.moreIcon.setOnClickListener(NoticeMenuClickListener(this, holder, notice))
            }
            viewType == resultViewType -> {
                val holder = viewHolder as AllResultViewHolder
                val result = model as Result
                Picasso.get().load(result.coverImage).placeholder(R.color.light)
                    .into(holder.resultcoverimage)
                holder.resultname.text = result.name
                holder.publishername.text = result.userName
                val resultTimeAgo = TimeAgo.getTimeAgo(result.offerCreateDate.time)
                holder.noticetimeago.text = resultTimeAgo
                holder.moreIcon.setOnClickListener(ResultMenuClickListener(this, holder, result))
            }
            viewType == fenleDorViewType -> {
                val holder = viewHolder as AllFenleDorViewHolder
                val fenleDor = model as FenleDor
                Picasso.get().load(fenleDor.coverImage).placeholder(R.color.light)
                    .into(holder.jobcircularcoverimage)
                holder.jobcircularname.text = fenleDor.name
                holder.publishername.text = fenleDor.userName
                val fenleDorTime = TimeAgo.getTimeAgo(fenleDor.offerCreateDate.time)
                holder.noticetimeago.text = fenleDorTime
                holder.moreIcon.setOnClickListener(
                    FenleDorMenuClickListener(
                        this,
                        holder,
                        fenleDor
                    )

                )
            }
            viewType == progressViewType -> {
                val progressViewHolder = viewHolder as ProgressViewHolder
                // The progress row has no model to bind; it only sets the bar to indeterminate so
                // it spins instead of showing a fixed fraction.
                progressViewHolder.progressBar.isIndeterminate = true
            }
        }
    }

    /**
     * Passes the parent so the layout's parameters resolve against it, but uses attachToRoot false
     * because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == offerViewType) {
            val offersView = inflater.inflate(R.layout.offer_row_single_item, parent, false)
            AllOffersViewHolder(offersView)
        } else if (viewType == eventViewType) {
            val eventView = inflater.inflate(R.layout.profile_event_list_row, parent, false)
            AllEventViewHolder(eventView)
        } else if (viewType == noticeViewType) {
            val noticeView = inflater.inflate(R.layout.profile_notice_list_row, parent, false)
            AllNoticeViewHolder(noticeView)
        } else if (viewType == resultViewType) {
            val resultView = inflater.inflate(R.layout.profile_result_list_row, parent, false)
            AllResultViewHolder(resultView)
        } else if (viewType == fenleDorViewType) {
            val fenleDorView =
                inflater.inflate(R.layout.profile_job_circular_list_row, parent, false)
            AllFenleDorViewHolder(fenleDorView)
        } else if (viewType == progressViewType) {
            val progressView = inflater.inflate(R.layout.progress_row_item, parent, false)
            ProgressViewHolder(progressView)
        } else {
            val fenleDorView =
                inflater.inflate(R.layout.profile_job_circular_list_row, parent, false)
            AllFenleDorViewHolder(fenleDorView)
        }
    }

    /**
     * Every load error is retried five seconds later while the feed is still shown, with no limit.
     */
    override fun onError(e: Exception) {
        super.onError(e)
        // The delay is posted on the fragment's view, so no retry is scheduled when there is no
        // view. The check inside the runnable drops the retry if the view was destroyed during the
        // five seconds. retry() goes through fragment.adapter, which the fragment set to this
        // adapter.
        fragment.view?.postDelayed({ if (fragment.view != null) fragment.adapter.retry() }, 5000)
    }

    /**
     * Calls super first, then updates the UI. Only LOADING_INITIAL turns the pull-to-refresh
     * spinner on and only LOADING_MORE sets loadingMore; every other state turns both off.
     */
    override fun onLoadingStateChanged(state: LoadingState) {
        super.onLoadingStateChanged(state)
        when (state) {
            LoadingState.LOADING_INITIAL -> {
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = true
                loadingMore = false
            }
            LoadingState.LOADING_MORE -> {
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                loadingMore = true
            }
            LoadingState.LOADED -> {
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                loadingMore = false
            }
            // A short toast is shown on every ERROR state, while the retry itself is scheduled in
            // onError.
            LoadingState.ERROR -> {
                Toast.makeText(
                    fragment.activity,
                    "Error Occurred!",
                    Toast.LENGTH_SHORT
                ).show()
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                loadingMore = false
            }
            LoadingState.FINISHED -> {
                fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)?.isRefreshing = false
                loadingMore = false
            }
        }
    }

    //ViewHolder for Offer
    inner class AllOffersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * Each lookup ends in !!, so a layout missing one of these ids throws when the holder is
         * created, not when a row is bound.
         */
        val offerName: TextView = itemView.findViewById<TextView>(R.id.offer_list_name)!!
        val userName: TextView = itemView.findViewById<TextView>(R.id.offer_list_user_name)!!
        val userCategory: TextView = itemView.findViewById<TextView>(R.id.offer_list_category)!!
        val timeAgo: TextView = itemView.findViewById<TextView>(R.id.offer_list_timea_ago)!!
        val offerCoverImage: ImageView = itemView.findViewById<ImageView>(R.id.offer_list_cover_image)!!
        val moreIcon: ImageView = itemView.findViewById<ImageView>(R.id.offer_list_more)!!
        val helplineVerifiedImage: ImageView = itemView.findViewById<ImageView>(R.id.offer_list_helpline_verified)!!
        val userProfileImage: CircleImageView = itemView.findViewById<CircleImageView>(R.id.offer_list_user_image)!!

        /**
         * Looks up the snapshot at the holder's adapterPosition at tap time, not at the position
         * it was bound to, and passes its id as the "docId" extra. A null snapshot gives a null
         * extra.
         */
        override fun onClick(v: View) {
            val getOffer = Intent(fragment.activity, UpdatesOfferActivity::class.java)
            val documentSnapshot =
                    getItem(adapterPosition)
            getOffer.putExtra("docId", documentSnapshot?.id)
            fragment.startActivity(getOffer)
        }

        /**
         * Registers the row listener once, when the holder is created, so rebinding the holder to
         * another item needs no new listener.
         */
        init {
            itemView.setOnClickListener(this)
        }
    }

    //View holder for Event
    inner class AllEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val eventName: TextView = itemView.findViewById<TextView>(R.id.event_list_name)!!
        val eventusername: TextView = itemView.findViewById<TextView>(R.id.event_list_username)!!
        val eventdate: TextView = itemView.findViewById<TextView>(R.id.event_list_date)!!
        val eventCoverImage: ImageView = itemView.findViewById<ImageView>(R.id.event_list_cover_image)!!
        val moreIcon: ImageView = itemView.findViewById<ImageView>(R.id.event_list_more)!!

        override fun onClick(v: View) {
            val getEvent = Intent(fragment.activity, UpdatesEventActivity::class.java)
            val documentSnapshot: DocumentSnapshot? =
                getItem(adapterPosition)
            // All five row kinds use the same "docId" extra name; only the target activity
            // differs.
            getEvent.putExtra("docId", documentSnapshot?.id)
            fragment.startActivity(getEvent)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    //View holder for new Notice
    inner class AllNoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val noticename: TextView = itemView.findViewById<TextView>(R.id.notice_list_name)!!
        val publishername: TextView = itemView.findViewById<TextView>(R.id.notice_list_publisher_name)!!
        val noticetimeago: TextView = itemView.findViewById<TextView>(R.id.notice_list_time_ago)!!
        val noticecoverimage: ImageView = itemView.findViewById<ImageView>(R.id.notice_list_cover_image)!!
        val moreIcon: ImageView = itemView.findViewById<ImageView>(R.id.notice_list_more)!!

        override fun onClick(v: View) {
            val getNotice = Intent(fragment.activity, UpdatesNoticeActivity::class.java)
            val documentSnapshot: DocumentSnapshot? =
                getItem(adapterPosition)
            getNotice.putExtra("docId", documentSnapshot?.id)
            fragment.startActivity(getNotice)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    //View holder for new Result
    inner class AllResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val resultname: TextView = itemView.findViewById<TextView>(R.id.result_list_name)!!
        val publishername: TextView = itemView.findViewById<TextView>(R.id.result_list_publisher_name)!!
        val noticetimeago: TextView = itemView.findViewById<TextView>(R.id.result_list_time_ago)!!
        val resultcoverimage: ImageView = itemView.findViewById<ImageView>(R.id.result_list_cover_image)!!
        val moreIcon: ImageView = itemView.findViewById<ImageView>(R.id.result_list_more)!!

        override fun onClick(v: View) {
            val getResult = Intent(fragment.activity, UpdatesResultActivity::class.java)
            val documentSnapshot: DocumentSnapshot? =
                getItem(adapterPosition)
            getResult.putExtra("docId", documentSnapshot?.id)
            fragment.startActivity(getResult)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    //View holder for new Job circular
    inner class AllFenleDorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        /**
         * These fields keep the jobcircular and noticetimeago names but read the fenledor_list
         * ids.
         */
        val jobcircularname: TextView = itemView.findViewById<TextView>(R.id.fenledor_list_name)!!
        val publishername: TextView = itemView.findViewById<TextView>(R.id.fenledor_list_publisher_name)!!
        val noticetimeago: TextView = itemView.findViewById<TextView>(R.id.fenledor_list_time_ago)!!
        val jobcircularcoverimage: ImageView = itemView.findViewById<ImageView>(R.id.fenledor_list_cover_image)!!
        val moreIcon: ImageView = itemView.findViewById<ImageView>(R.id.fenledor_list_more)!!

        override fun onClick(v: View) {
            val getFenleDor = Intent(fragment.activity, UpdatesFenledorActivity::class.java)
            val documentSnapshot: DocumentSnapshot? =
                getItem(adapterPosition)
            getFenleDor.putExtra("docId", documentSnapshot?.id)
            fragment.startActivity(getFenleDor)
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    //View holder for Progress bar
    inner class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * This holder registers no click listener, so tapping the progress row does nothing.
         */
        val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
    }

}
