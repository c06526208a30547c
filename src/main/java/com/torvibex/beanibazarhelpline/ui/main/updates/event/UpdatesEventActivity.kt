/*
 * Shows one Firestore "offers" document as an event screen and lets the signed-in user like,
 * dislike, bookmark, share, call and comment on it. onCreate first resolves docId, from a dynamic
 * link's "shareId" parameter or from the "docId" intent extra. Only after that does it start the
 * loads and wire the buttons, so every method that uses docId!! can only be reached once the id is
 * known. Live queries are held in ListenerRegistration fields. Each one is removed before it is
 * registered again, and all are removed in onDestroy. The listener classes receive this activity
 * and work on its public members.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.event

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.squareup.picasso.Picasso

import de.mateware.snacky.Snacky

import app.updates.event.likes.BookmarkListener
import app.updates.event.likes.CommentsLoadListener
import app.updates.event.likes.CommentsSnapshotListener
import app.updates.event.likes.EventDetailsListener
import app.updates.event.likes.EventLikeCountListener
import app.updates.event.likes.EventUnlikeCountListener
import app.updates.event.likes.LikeStatusListener
import app.updates.event.likes.OfferClickListener

import app.common.util.helpers.concatStrings

import kotlinx.android.synthetic.main.activity_updates_event.*

import unnamed.EventCountListener

class UpdatesEventActivity : AppCompatActivity() {

    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val callPermission = Manifest.permission.CALL_PHONE
    /**
     * Compared in onRequestPermissionsResult so that makeCall resumes after the user grants
     * CALL_PHONE.
     */
    private val callPermissionRequestCode = 831
    /**
     * Null until the dynamic-link callback in onCreate assigns it; if it stays null, no loads run
     * and no buttons are wired.
     */
    private var docId: String? = null
    /**
     * Read by makeCall; when it is null, makeCall does nothing even with the permission granted.
     */
    var phone: String? = null
    private var userName: String? = null
    private var imageUrl: String? = null
    /**
     * Holds Event objects collected by loadUpNext, which only appends to this list and never
     * clears it.
     */
    val upNextEvents = mutableListOf<Any>()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Each registration is kept so a later call can drop the old listener before adding a new one,
     * and so onDestroy can release it.
     */
    private var dislikeCountRegistration: ListenerRegistration? = null
    private var likeCountRegistration: ListenerRegistration? = null
    private var unlikeTapRegistration: ListenerRegistration? = null
    private var likeTapRegistration: ListenerRegistration? = null
    private var commentsRegistration: ListenerRegistration? = null

    /**
     * Not assigned in this class; handleBookmark checks isInitialized before using it.
     */
    lateinit var event: Event
    // Posts the typed comment when the keyboard's send action is pressed
    private val editorActionListener = object : TextView.OnEditorActionListener {
        // Consumes only the send action, so other editor actions keep their default handling.
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                // With an empty field, the keyboard is still hidden and the action is still
                // consumed, but nothing is posted.
                if (!TextUtils.isEmpty(v!!.text)) {
                    val comment = v.text.trim().toString()
                    postComment(comment)
                    // The field is cleared as soon as the asynchronous add starts, not when it
                    // succeeds.
                    write_comment.setText(null)
                    write_comment.isCursorVisible = false
                }
                return true
            }
            return false
        }
    }

    /**
     * Makes one read of offers/{docId}/likes/{uid} for the current user, then starts two live
     * queries on the same collection; needs a signed-in user because of currentUser!!.
     */
    private fun checkLikedOrUnlicked() {
        firestore.collection("offers").document(docId!!).collection("likes")
                .document(auth.currentUser!!.uid)
                .get().addOnCompleteListener(LikeStatusListener(this))

        // Removing first keeps at most one listener per query if this method runs again.
        dislikeCountRegistration?.remove()
        dislikeCountRegistration = firestore.collection("offers").document(docId!!).collection("likes")
                .whereEqualTo("like", false)
                .addSnapshotListener(EventCountListener(0, this))

        // This query differs from the one above only in the like value it matches and the integer
        // passed to EventCountListener.
        likeCountRegistration?.remove()
        likeCountRegistration = firestore.collection("offers").document(docId!!).collection("likes")
                .whereEqualTo("like", true)
                .addSnapshotListener(EventCountListener(1, this))
    }

    /**
     * Shows the progress bar and then starts two independent reads: the offer document itself and
     * its comments.
     */
    private fun fetchingData() {
        progressbar.visibility = View.VISIBLE

        firestore.collection("offers").document(docId!!).get().addOnCompleteListener(EventDetailsListener(this))

        // This empty list goes to CommentsLoadListener along with the comments query, which is
        // sorted by "date" newest first.
        val commentList = mutableListOf<Comment>()
        firestore.collection("offers").document(docId!!).collection("comments")
                .orderBy("date", Query.Direction.DESCENDING)
                .get().addOnCompleteListener(CommentsLoadListener(this, commentList))
    }

    /**
     * Writes the whole event under users/{uid}/mybookmarks/{docId}; set() overwrites, so repeated
     * taps leave one bookmark document per offer.
     */
    fun handleBookmark() {
        if (::event.isInitialized) {
            firestore.collection("users").document(auth.currentUser!!.uid).collection("mybookmarks")
                    .document(docId!!).set(event).addOnCompleteListener(BookmarkListener(this))
        }
    }

    fun handleShareWithFirebaseDynamicLinks() {
        val sharedEvent = event
        // Non-null assertions on userName, name and coverImage mean each of these fields must be
        // present on the event; "events" is passed as the last argument.
        CreateDynamicLink(this, docId!!, sharedEvent.userName!!, sharedEvent.name!!, sharedEvent.coverImage!!, "events").handleShareWithFirebaseDynamicLinks()
    }

    /**
     * Fills the Comment from the current user's uid and the userName and imageUrl read from
     * preferences in onCreate.
     */
    fun postComment(comment: String) {
        val commentObject = Comment()
        commentObject.userId = auth.currentUser!!.uid
        commentObject.name = userName
        commentObject.image = imageUrl
        commentObject.comment = comment
        firestore.collection("offers").document(docId!!).collection("comments").add(commentObject).addOnSuccessListener(
                object : OnSuccessListener<Any> {
                    override fun onSuccess(p0: Any?) {
                        val docRef = p0 as DocumentReference

                        // Each successful post replaces the comments snapshot listener, so after
                        // the first post the comment list is kept live by exactly one listener.
                        commentsRegistration?.remove()
                        commentsRegistration = firestore.collection("offers").document(docId!!).collection("comments")
                                .orderBy("date", Query.Direction.DESCENDING).addSnapshotListener(CommentsSnapshotListener(this@UpdatesEventActivity))
                    }

                }).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(p0: Exception) {
                // A failed add only shows a toast; the typed text has already been cleared from
                // the field.
                Toast.makeText(this@UpdatesEventActivity, "Failed to add comment", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * set() replaces the user's vote document with {like: false}, so each user has one document
     * under likes that switches between like and dislike.
     */
    fun unlikeOffer() {
        val likeMap = mapOf<String, Boolean>("like" to false)
        firestore.collection("offers").document(docId!!).collection("likes").document(auth.currentUser!!.uid).set(likeMap).addOnSuccessListener(object : OnSuccessListener<Any> {
            override fun onSuccess(p0: Any?) {
                // The icons change only after the write succeeds, not when the button is tapped.
                unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))

                unlikeTapRegistration?.remove()
                unlikeTapRegistration = firestore.collection("offers").document(docId!!).collection("likes").whereEqualTo("like", false).addSnapshotListener(EventUnlikeCountListener(this@UpdatesEventActivity))
            }
        })

    }

    /**
     * Without CALL_PHONE it only asks for the permission and returns; onRequestPermissionsResult
     * calls this method again once the permission is granted.
     */
    fun makeCall() {
        if (ContextCompat.checkSelfPermission(this, callPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(callPermission), callPermissionRequestCode)
        } else {
            phone?.let {
                val uri = Uri.parse(concatStrings("tel:", it))
                // ACTION_CALL places the call directly, which is why CALL_PHONE is checked first.
                startActivity(Intent(Intent.ACTION_CALL, uri))
            }
        }
    }

    fun hideKeyboard() {
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Uses the window token of the root content view; flag 0 hides the keyboard however it
            // was shown.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates_event)



        // A failure only shows a toast, and there is no fallback to the intent extra, so docId
        // stays null and the screen is left unwired.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnFailureListener(object : OnFailureListener {
            override fun onFailure(p0: Exception) {
                Toast.makeText(this@UpdatesEventActivity, "Failed to load link", Toast.LENGTH_SHORT).show()
            }

        }).addOnSuccessListener(object : OnSuccessListener<Any> {
            override fun onSuccess(p0: Any?) {
                // Null link data means the activity was opened normally rather than from a dynamic
                // link.
                val pending = p0 as PendingDynamicLinkData?
                if (pending == null) {
                    docId = intent.getStringExtra("docId")
                } else {
                    val deepLink = pending.link
                    // If the link has no "shareId" parameter, docId becomes null and the block
                    // below is skipped.
                    docId = deepLink?.getQueryParameter("shareId")
                }

                docId?.let {
                    fetchingData()

                    // Both values default to "", so a missing preference gives an empty string
                    // rather than null.
                    val pref = PreferenceManager.getDefaultSharedPreferences(this@UpdatesEventActivity)
                    userName = pref.getString("save_user_name", "")
                    imageUrl = pref.getString("save_profile_image", "")

                    upnext_recyclerview.setHasFixedSize(true)
                    comment_recyclerview.setHasFixedSize(true)
                    comment_recyclerview?.layoutManager = LinearLayoutManager(this@UpdatesEventActivity)
                    comment_recyclerview.addItemDecoration(DividerItemDecoration(this@UpdatesEventActivity, DividerItemDecoration.VERTICAL))
                    val upnextLayoutManager = LinearLayoutManager(this@UpdatesEventActivity)
                    // The up-next list scrolls sideways, while the comment list uses the default
                    // vertical layout.
                    upnextLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    upnext_recyclerview.layoutManager = upnextLayoutManager

                    event_details_call.setOnClickListener {
                        makeCall()
                    }

                    close_image.setOnClickListener {
                        finish()
                    }

                    click_like_button.setOnClickListener {
                        likeOffer()
                    }

                    click_unlike_button.setOnClickListener {
                        unlikeOffer()
                    }

                    click_bookmark_button.setOnClickListener {
                        handleBookmark()
                    }

                    click_share_button.setOnClickListener {
                        handleShareWithFirebaseDynamicLinks()
                    }

                    // Runs after the buttons are wired, so the like queries start only once docId
                    // is set.
                    checkLikedOrUnlicked()

                    write_comment.setOnEditorActionListener(editorActionListener)
                    // The "" default marks that no profile image was saved; in that case Picasso
                    // is not called.
                    if (imageUrl != "") {
                        Picasso.get().load(imageUrl).placeholder(R.color.light).into(user_image)
                    }
                }
            }

        })


    }

    /**
     * An empty grantResults array, which happens when the request is interrupted, is handled the
     * same way as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == callPermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall()
            } else {
                Snacky.builder()
                        .setActivity(this@UpdatesEventActivity)
                        .setText("Need permission to call")
                        .setDuration(Snacky.LENGTH_SHORT)
                        .warning()
                        .show()

            }
        }
    }


    /**
     * Removes all five registrations so that Firestore stops delivering snapshots to the destroyed
     * activity.
     */
    override fun onDestroy() {
        dislikeCountRegistration?.remove()
        likeCountRegistration?.remove()
        unlikeTapRegistration?.remove()
        likeTapRegistration?.remove()
        commentsRegistration?.remove()
        super.onDestroy()
    }

    /**
     * Works like unlikeOffer but writes {like: true}; on success it swaps the highlighted icon and
     * replaces the live "like == true" listener.
     */
    fun likeOffer() {
        val likeMap = mapOf<String, Boolean>("like" to true)

        firestore.collection("offers").document(docId!!).collection("likes").document(auth.currentUser!!.uid).set(likeMap).addOnSuccessListener(object : OnSuccessListener<Any> {
            override fun onSuccess(p0: Any?) {
                like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                likeTapRegistration?.remove()
                likeTapRegistration = firestore.collection("offers").document(docId!!).collection("likes").whereEqualTo("like", true).addSnapshotListener(EventLikeCountListener(this@UpdatesEventActivity))
            }

        })
    }

    /**
     * An empty userId skips the query entirely. Otherwise it matches userId against each offer's
     * userName field.
     */
    fun loadUpNext(userId: String) {
        if (userId.isNotEmpty()) {
            firestore.collection("offers").whereEqualTo("userName", userId).get().addOnSuccessListener(
                    object : OnSuccessListener<Any?> {
                        override fun onSuccess(result: Any?) {
                            val calls = result as QuerySnapshot
                            for (document in calls) {
                                // Keeps only documents whose "type" text contains "event". For
                                // example, "event" and "events" both pass, while a missing field
                                // becomes "null" and is skipped.
                                if (document.get("type").toString().contains("event")) {
                                    val event = document.toObject(Event::class.java)
                                    // Copies the Firestore document id onto the Event object.
                                    event.documentId = document.id
                                    upNextEvents.add(event)
                                }
                            }
                            // Hides the up-next heading and list when nothing matched; the adapter
                            // is still attached even then.
                            if (upNextEvents.isEmpty()) {
                                upnext?.visibility = View.GONE
                                upnext_recyclerview?.visibility = View.GONE
                            }
                            val adapter = HomeOfferListAdapter(this@UpdatesEventActivity, upNextEvents, OfferClickListener(this@UpdatesEventActivity))
                            upnext_recyclerview?.adapter = adapter

                        }
                    })

        }
    }
}
