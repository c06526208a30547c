/*
 * Shows one offer stored in Firestore under offers/{id}, along with its comments, like and dislike
 * counts, bookmark and share actions, a phone call action, a live expiry countdown and a
 * horizontal list of other offers. onCreate first resolves the offer id from an incoming dynamic
 * link or an intent extra. Only after that does it start the loads, attach the count listeners and
 * wire up the views. Every Firestore method uses offerId!!, so none of them may run before that id
 * is set. User actions write to Firestore and, when a write succeeds, swap in a fresh live
 * listener; onDestroy removes every stored listener registration and all pending handler
 * callbacks.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.offer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView
import de.mateware.snacky.Snacky

import app.updates.offer.likes.LikeStateListener
import app.updates.offer.likes.CommentsLoadListener
import app.updates.offer.likes.HomeOfferClickListener
import app.updates.offer.likes.BookmarkListener
import app.updates.offer.likes.OfferLikeCountListener
import app.updates.offer.likes.OfferUnlikeCountListener
import app.updates.offer.likes.OfferLoadListener
import app.updates.offer.likes.CommentsListener

import java.text.SimpleDateFormat
import java.util.Date

import unnamed.ClickListener
import unnamed.OfferCountListener

class UpdatesOfferActivity : AppCompatActivity() {

    /**
     * Set once in onCreate from either the dynamic link's shareId parameter or the docId extra; it
     * stays null when neither is present, and then the screen is never populated.
     */
    var offerId : String? = null
    /**
     * Created by startExpiryCountdown and cleared in onDestroy, so posted ticks cannot outlive the
     * activity.
     */
    var handler: Handler? = null
    private lateinit var expiryRunnable: Runnable
    private val callPermission = Manifest.permission.CALL_PHONE
    /**
     * This must equal the code checked in onRequestPermissionsResult so that the grant result is
     * routed back to callPhone.
     */
    private val callPermissionRequestCode = 8231
    /**
     * callPhone uses phone!!, so it has to be assigned before the call button reaches callPhone.
     */
    var phone: String? = null

    private val firestore = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * This is lateinit, and handleBookmark and handleShareWithFirebaseDynamicLinks check
     * isInitialized first, so both do nothing until an offer has been assigned.
     */
    lateinit var offer: Offer
    var userName:String? = null
    var userImage:String? = null
    /**
     * Entries are only appended here, and HomeOfferListAdapter receives this same list instance.
     */
    val upNextOffers = mutableListOf<Any>()
    /**
     * Holds the two count listeners from checkLikedOrDisliked so that onDestroy can remove them;
     * the three single registrations below are each replaced whenever a fresh listener is
     * attached.
     */
    private val countRegistrations = mutableListOf<ListenerRegistration>()
    private var commentsRegistration: ListenerRegistration? = null
    private var likeCountRegistration: ListenerRegistration? = null
    private var unlikeCountRegistration: ListenerRegistration? = null

    // Posts the typed text as a comment when the keyboard's send action is pressed
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                // The emptiness check runs on the untrimmed text, so text made only of spaces
                // passes this check and is then posted as an empty string after trim.
                if (!TextUtils.isEmpty(view!!.text)) {
                    val comment = view.text.trim().toString()
                    addComment(comment)
                    // The box is cleared and its cursor hidden only after a comment has been sent;
                    // the true returned below consumes the send action either way, while other
                    // actions return false and keep their default handling.
                    val commentBox = findViewById<EditText>(R.id.write_comment)
                    commentBox.setText(null)
                    val writeComm = findViewById<EditText>(R.id.write_comment)
                    writeComm.isCursorVisible = false
                }
                return true
            }
            return false
        }
    }

    /**
     * Each user has a single likes document keyed by their uid, with a boolean like field. Reading
     * that document gives the current user's own state, and the two queries split all such
     * documents into dislikes (passed index 0) and likes (passed index 1) for the live counts.
     */
    private fun checkLikedOrDisliked() {
        firestore.collection("offers").document(offerId!!)
                .collection("likes").document(auth.currentUser!!.uid).get()
                .addOnCompleteListener(LikeStateListener(this))

        // These registrations are kept so onDestroy can remove them; there is no other place where
        // they are removed.
        countRegistrations.add(firestore.collection("offers").document(offerId!!)
                .collection("likes").whereEqualTo("like", false)
                .addSnapshotListener(OfferCountListener(0, this)))
        countRegistrations.add(firestore.collection("offers").document(offerId!!)
                .collection("likes").whereEqualTo("like", true)
                .addSnapshotListener(OfferCountListener(1, this)))
    }

    /**
     * Shows the progress bar, then starts two independent reads: the offer document, and its
     * comments ordered newest date first. The two results may arrive in either order.
     */
    private fun fetchingData() {
        val loadOfferProgressBar = findViewById<ProgressBar>(R.id.progressbar)
        loadOfferProgressBar.visibility = View.VISIBLE

        firestore.collection("offers").document(offerId!!).get().addOnCompleteListener(OfferLoadListener(this))

        // A fresh empty list is created on every call and handed to the comments listener together
        // with the activity.
        val oldComments = mutableListOf<Comment>()
        firestore.collection("offers").document(offerId!!)
                .collection("comments").orderBy("date", Query.Direction.DESCENDING).get()
                .addOnCompleteListener(CommentsLoadListener(this, oldComments))
    }

    /**
     * Copies the whole offer object to users/{uid}/mybookmarks/{offerId}. Because set replaces the
     * document, bookmarking the same offer again overwrites the earlier copy rather than adding a
     * second one.
     */
    fun handleBookmark() {
        if (::offer.isInitialized) {
            firestore.collection("users").document(auth.currentUser!!.uid)
                    .collection("mybookmarks").document(offerId!!)
                    .set(offer)
                    .addOnCompleteListener(BookmarkListener(this))
        }
    }

    fun handleShareWithFirebaseDynamicLinks() {
        if (!::offer.isInitialized) return
        val sharedOffer = offer
        // The offer's userName, name and coverImage are asserted non-null, and the section tag
        // "updates" is passed along with them.
        CreateDynamicLink(this, offerId!!, sharedOffer.userName!!, sharedOffer.name!!, sharedOffer.coverImage!!, "updates")
                .handleShareWithFirebaseDynamicLinks()
    }

    /**
     * The comment records the current user's id plus the name and image read from preferences in
     * onCreate; those are null if this runs before onCreate has set them. Firestore assigns the
     * new document's id through add.
     */
    fun addComment(comment: String) {
        val newComment = Comment()
        newComment.userId = auth.currentUser!!.uid
        newComment.name = userName
        newComment.image = userImage
        newComment.comment = comment
        firestore.collection("offers")
                .document(offerId!!)
                .collection("comments")
                .add(newComment)
                .addOnSuccessListener {
                    // Each successful comment replaces the snapshot listener on the comments
                    // query, so only one listener runs at a time.
                    commentsRegistration?.remove()
                    // A snapshot listener fires straight away with the current results and then
                    // again on every change, so the newly added comment shows up through this
                    // query.
                    commentsRegistration = firestore.collection("offers")
                            .document(offerId!!)
                            .collection("comments")
                            .orderBy("date", Query.Direction.DESCENDING)
                            .addSnapshotListener(CommentsListener(this))

                }
                .addOnFailureListener {
                    Toast.makeText(this, "Failed to add comment", Toast.LENGTH_SHORT).show()
                }
    }


    /**
     * Writes like=false into the user's single likes document. This moves the user's vote from the
     * like count to the dislike count, because both queries filter on the same field. Only on
     * success are the thumb icons flipped, with the down icon turning blue and the up icon turning
     * white.
     */
    fun dislikeOffer() {
        val data = mapOf("like" to false)
        firestore.collection("offers").document(offerId!!).collection("likes").document(auth.currentUser!!.uid)
                .set(data)
                .addOnSuccessListener {

                    findViewById<ImageView>(R.id.unlike_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    findViewById<ImageView>(R.id.like_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))


                    // Like the comment listener, every successful dislike replaces the live
                    // listener for the dislike count.
                    unlikeCountRegistration?.remove()
                    unlikeCountRegistration = firestore.collection("offers").document(offerId!!)
                            .collection("likes").whereEqualTo("like", false)
                            .addSnapshotListener(OfferUnlikeCountListener(this))
                }
    }

    /**
     * Loads every offer in the same category and keeps only the documents whose type field text
     * contains "offer"; a missing type becomes the text "null" and is skipped. If nothing is
     * collected, the up-next title and list are hidden, though an adapter is still attached.
     */
    fun loadOffersByCategory(category: String) {
        if (category.isNotEmpty()) {
            firestore.collection("offers")
                    .whereEqualTo("category", category)
                    .get()
                    .addOnSuccessListener { result ->
                        for (document in result) {
                            if (document.get("type").toString().contains("offer")) {
                                val offer = document.toObject(Offer::class.java)
                                // The Firestore id is not part of the mapped fields, so it is
                                // copied in by hand for later use by the click listener.
                                offer.documentId = document.id
                                upNextOffers.add(offer)
                            }
                        }
                        if (upNextOffers.isEmpty()) {
                            findViewById<TextView>(R.id.upnext)?.visibility = View.GONE
                            findViewById<ViewGroup>(R.id.upnext_recyclerview)?.visibility = View.GONE
                        }
                        val allupNextOffersAdapter = HomeOfferListAdapter(this, upNextOffers, HomeOfferClickListener(this))
                        findViewById<RecyclerView>(R.id.upnext_recyclerview)?.adapter = allupNextOffersAdapter
                    }
        }
    }


    fun hideKeyboard() {
        // Any view's window token identifies the window, so the content root is enough to dismiss
        // the keyboard whichever field has focus.
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates_offer)

        // The dynamic link lookup is asynchronous. All setup below runs in the success callback,
        // so the views stay unwired until the lookup returns or fails. A failure only shows a
        // toast, and the docId extra is then never read.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                .addOnFailureListener {
                    Toast.makeText(this, "Failed to load link", Toast.LENGTH_SHORT).show()
                }
                .addOnSuccessListener { pendingDynamicLinkData ->
                    offerId = if (pendingDynamicLinkData == null) {
                        intent.getStringExtra("docId")
                    } else {
                        pendingDynamicLinkData.link?.getQueryParameter("shareId")
                    }
                    if (offerId != null) {
                        fetchingData()

                        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
                        // Both values default to an empty string when nothing has been saved,
                        // which is what the userImage check further down tests for.
                        userName = sharedPrefs.getString("save_user_name", "")
                        userImage = sharedPrefs.getString("save_profile_image", "")

                        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
                        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)

                        findViewById<RecyclerView>(R.id.upnext_recyclerview).setHasFixedSize(true)
                        findViewById<RecyclerView>(R.id.comment_recyclerview).setHasFixedSize(true)
                        findViewById<RecyclerView>(R.id.comment_recyclerview)?.layoutManager = LinearLayoutManager(this)
                        findViewById<RecyclerView>(R.id.comment_recyclerview).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
                        val oLayoutManager: LinearLayoutManager
                        oLayoutManager = LinearLayoutManager(this)
                        oLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        // The up-next list scrolls sideways while the comment list is vertical
                        // with dividers; each of them needs its own layout manager instance.
                        findViewById<RecyclerView>(R.id.upnext_recyclerview).layoutManager = oLayoutManager




                        // Each clickable view gets a ClickListener built from a distinct index
                        // from 0 to 5 and this activity.
                        findViewById<LinearLayout>(R.id.offer_details_call).setOnClickListener(ClickListener(0, this))
                        findViewById<ImageView>(R.id.close_image).setOnClickListener(ClickListener(1, this))
                        findViewById<LinearLayout>(R.id.click_like_button).setOnClickListener(ClickListener(2, this))
                        findViewById<LinearLayout>(R.id.click_unlike_button).setOnClickListener(ClickListener(3, this))
                        findViewById<LinearLayout>(R.id.click_bookmark_button).setOnClickListener(ClickListener(4, this))
                        findViewById<LinearLayout>(R.id.click_share_button).setOnClickListener(ClickListener(5, this))

                        // The counters are attached only after the id is known, since every query
                        // inside uses offerId!!.
                        checkLikedOrDisliked()


                        findViewById<EditText>(R.id.write_comment).setOnEditorActionListener(editorActionListener)

                        if (userImage != "") {
                            Picasso.get().load(userImage).placeholder(R.color.light).into(findViewById<CircleImageView>(R.id.user_image))
                        }

                    }

                }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == callPermissionRequestCode) {
            // An empty results array, which happens when the request was interrupted, is handled
            // the same way as a denial.
            if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callPhone()
            } else {
                Snacky.builder().setActivity(this).setText("Need permission to call")
                        .setDuration(Snackbar.LENGTH_SHORT).warning().show()
            }

        }

    }

    /**
     * On the first call without permission this only asks for it. If the user grants it,
     * onRequestPermissionsResult calls back into this method, which then dials. An empty phone
     * string places no call.
     */
    fun callPhone() {
        val permissionCheck = ContextCompat.checkSelfPermission(this, callPermission)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(callPermission), callPermissionRequestCode)
        } else {
            if (phone!!.isNotEmpty()) {
                val phoneNo = "tel:$phone"
                // ACTION_CALL dials immediately rather than opening the dialer, which is why the
                // CALL_PHONE permission has to be granted first.
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse(phoneNo)))
            }
        }
    }




    // Refreshes the remaining time until the offer expires, or marks it as expired
    fun startExpiryCountdown(expiryDate: String?) {
        // Handler() binds to the calling thread's looper, so the runnable updates views on that
        // thread.
        handler = Handler()
        // The runnable re-posts itself first, so the countdown keeps ticking every 500 ms even
        // when parsing throws below; it stops once the offer has expired.
        expiryRunnable = Runnable {
            handler!!.postDelayed(expiryRunnable, 500)

            try {
                // The expiry text is parsed as full month name, two-digit day and four-digit year,
                // giving midnight at the start of that day in the device's time zone; the offer
                // counts as expired from that instant.
                val formatter = SimpleDateFormat("MMMM dd, yyyy")
                val expiry = formatter.parse(expiryDate);
                val now = Date()
                if (now.after(expiry)) {
                    handler!!.removeCallbacks(expiryRunnable)
                    findViewById<TextView>(R.id.offer_details_expire_Date).text = "Expired"
                    findViewById<TextView>(R.id.offer_details_expire_Date).setTextColor(resources.getColor(R.color.basic_color))
                } else {
                    // The remaining milliseconds are split by whole days, hours, minutes and
                    // seconds in turn. For example, 90061000 ms gives 1 day (86400000), leaving
                    // 3661000, which gives 1 hour and leaves 61000, then 1 minute and finally 1
                    // second, so the text reads 01d  01h  01m  01s.
                    var diff = expiry.time - now.time
                    val days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    val hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);
                    val minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);
                    val seconds = diff / 1000
                    findViewById<TextView>(R.id.offer_details_expire_Date).text = "%02dd  %02dh  %02dm  %02ds".format(days, hours, minutes, seconds)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The first tick comes one second after the call; every later tick follows 500 ms after
        // the one before, through the re-post at the top of the runnable.
        handler!!.postDelayed(expiryRunnable, 1000)
    }






    /**
     * Mirrors dislikeOffer, writing like=true into the same per-user document. That moves the vote
     * from the dislike count to the like count and turns the up icon blue. The stored registration
     * is then swapped for a fresh listener on the like query.
     */
    fun likeOffer() {
        val data = mapOf("like" to true)
        firestore.collection("offers").document(offerId!!).collection("likes").document(auth.currentUser!!.uid)
                .set(data)
                .addOnSuccessListener {

                    findViewById<ImageView>(R.id.like_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    findViewById<ImageView>(R.id.unlike_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))

                    // Every successful like replaces the live listener for the like count.
                    likeCountRegistration?.remove()
                    likeCountRegistration = firestore.collection("offers").document(offerId!!)
                            .collection("likes").whereEqualTo("like", true)
                            .addSnapshotListener(OfferLikeCountListener(this))



                }
    }

    /**
     * Opens the profile screen only when helplineInfo is non-empty, and passes both values as
     * extras under the same names they have as parameters.
     */
    fun openHelplineProfile(helplineInfo: String, helplineCategory:String) {
        if (helplineInfo.isNotEmpty()) {
            val openHelplineProflieIntent = Intent(this, WorkersHelplineProfile::class.java)
            openHelplineProflieIntent.putExtra("helplineInfo", helplineInfo)
            openHelplineProflieIntent.putExtra("helplineCategory", helplineCategory)
            startActivity(openHelplineProflieIntent)
        }
    }

    override fun onDestroy() {
        // Every live query listener is removed here so that none of them keeps calling back into
        // the destroyed activity. The null token passed to the handler clears every pending
        // countdown tick.
        countRegistrations.forEach { it.remove() }
        countRegistrations.clear()
        commentsRegistration?.remove()
        likeCountRegistration?.remove()
        unlikeCountRegistration?.remove()
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
