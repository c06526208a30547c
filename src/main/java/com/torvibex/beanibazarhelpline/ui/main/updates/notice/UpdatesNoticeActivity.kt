/*
 * Shows one notice stored as a document in the Firestore "offers" collection, found from the
 * "shareId" query parameter of an incoming dynamic link or, if the intent has no link, from a
 * "docId" extra. After the id is resolved, onCreate loads the details and comments, wires the
 * buttons and starts live counts of likes and unlikes. Helper listener objects receive the
 * Firestore results and call back into the public methods here, such as loadUpNext. Every
 * Firestore method reads offerId with !!, so each one must run after offerId is set. Snapshot
 * listeners are kept in fields and removed in onDestroy.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.notice

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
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
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.squareup.picasso.Picasso
import de.mateware.snacky.Snacky
import kotlinx.android.synthetic.main.activity_updates_notice.*
import app.notice.listeners.BookmarkListener
import app.notice.listeners.CommentsListener
import app.notice.listeners.CommentsLoadListener
import app.notice.listeners.LikeStatusListener
import app.notice.listeners.NoticeDetailsListener
import app.notice.listeners.NoticeClickListener
import app.notice.listeners.NoticeLikeCountListener
import app.notice.listeners.NoticeUnlikeCountListener
import unnamed.ActionClickListener
import unnamed.NoticeCountListener

class UpdatesNoticeActivity : AppCompatActivity() {

    /**
     * This class never assigns notice, so the bookmark and share paths check isInitialized before
     * reading it.
     */
    lateinit var notice: Notice
    val callPermission = Manifest.permission.CALL_PHONE
    /**
     * onRequestPermissionsResult compares against this code, so it must stay the same value passed
     * to requestPermissions.
     */
    val callPermissionRequestCode = 831
    val firestore = FirebaseFirestore.getInstance()
    /**
     * makeCall reads this, and no code in this class assigns it; while it is null, a call attempt
     * with permission granted does nothing.
     */
    var phone: String? = null
    var offerId: String? = null
    var userName: String? = null
    /**
     * Nothing here clears this list, so each loadUpNext call appends to what is already there.
     */
    val upNextNotices = mutableListOf<Any>()
    var profileImage: String? = null
    val firebaseAuth = FirebaseAuth.getInstance()
    /**
     * Holds the two vote-count listeners from checkLikedOrUnlicked, removed together in onDestroy.
     */
    private val countRegistrations = mutableListOf<ListenerRegistration>()
    /**
     * Each of these three slots holds at most one live listener; the code that sets a slot first
     * removes the listener it replaces.
     */
    private var likeCountRegistration: ListenerRegistration? = null
    private var unlikeCountRegistration: ListenerRegistration? = null
    private var commentsRegistration: ListenerRegistration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates_notice)

        // A success result may carry null data when the intent holds no dynamic link, which
        // selects the intent-extra fallback below.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnFailureListener {
                // On failure only a toast is shown; offerId stays null, so none of the setup below
                // runs.
                Toast.makeText(this@UpdatesNoticeActivity, "Failed to load link", Toast.LENGTH_SHORT)
                    .show()
            }
            .addOnSuccessListener {
                if (it == null) {
                    offerId = intent.getStringExtra("docId")
                } else {
                    // A link whose query holds shareId=abc gives offerId "abc"; a link without
                    // that parameter gives null.
                    offerId = it.link?.getQueryParameter("shareId")
                }
                // All loading and view wiring depends on a resolved id; with none, the screen gets
                // no data and the buttons get no handlers.
                if (offerId != null) {

                    fetchingData()

                    // Both values default to "", and an empty profileImage skips the Picasso load
                    // below.
                    PreferenceManager.getDefaultSharedPreferences(this@UpdatesNoticeActivity).apply {
                        userName = getString("save_user_name", "")
                        profileImage = getString("save_profile_image", "")
                    }

                    upnext_recyclerview.setHasFixedSize(true)
                    comment_recyclerview.setHasFixedSize(true)
                    comment_recyclerview?.layoutManager = LinearLayoutManager(this)
                    comment_recyclerview.addItemDecoration(
                        DividerItemDecoration(
                            this,
                            DividerItemDecoration.VERTICAL
                        )
                    )

                    upnext_recyclerview.layoutManager =
                        LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }

                    // Each button gets its own ActionClickListener, created with an integer from 0
                    // to 5 and this activity.
                    notice_details_call.setOnClickListener(ActionClickListener(0, this))
                    close_image.setOnClickListener(ActionClickListener(1, this))
                    click_like_button.setOnClickListener(ActionClickListener(2, this))
                    click_unlike_button.setOnClickListener(ActionClickListener(3, this))
                    click_bookmark_button.setOnClickListener(ActionClickListener(4, this))
                    click_share_button.setOnClickListener(ActionClickListener(5, this))

                    // The like checks read currentUser with !!, so this point needs a signed-in
                    // user.
                    checkLikedOrUnlicked()

                    write_comment.setOnEditorActionListener(commentEditorListener)

                    if (profileImage != "") {

                        Picasso.get().load(profileImage)
                            .placeholder(R.color.light)
                            .into(user_image)
                    }
                }

            }
    }

    /**
     * Starts two independent one-shot reads, one for the details and one for the comments, with no
     * set order between their callbacks; nothing in this method hides the progress bar.
     */
    fun fetchingData() {
        progressbar.visibility = View.VISIBLE

        firestore.collection("offers").document(offerId!!)
            .get()
            .addOnCompleteListener(NoticeDetailsListener(this))

        val comments = mutableListOf<Comment>()


        // Sorting on "date" in descending order puts the newest comments first.
        firestore.collection("offers").document(offerId!!).collection("comments")
            .orderBy("date", Query.Direction.DESCENDING)
            .get()
            .addOnCompleteListener(CommentsLoadListener(this, comments))
    }

    fun checkLikedOrUnlicked() {
        // A user's vote is one document keyed by their uid, so this single read gives their
        // current like state.
        firestore.collection("offers").document(offerId!!).collection("likes")
            .document(firebaseAuth.currentUser!!.uid)
            .get()
            .addOnCompleteListener(LikeStatusListener(this))

        // noticeCountListener
        countRegistrations += firestore.collection("offers").document(offerId!!).collection("likes")
            .whereEqualTo("like", false)
            .addSnapshotListener(NoticeCountListener(0, this))

        countRegistrations += firestore.collection("offers").document(offerId!!).collection("likes")
            .whereEqualTo("like", true)
            .addSnapshotListener(NoticeCountListener(1, this))
    }

    /**
     * notice is lateinit, so the write is skipped until NoticeDetailsListener assigns it.
     */
    fun handleBookmark() {
        // Writes the whole notice to the user's bookmarks under the offer id, so bookmarking the
        // same offer again overwrites one document instead of adding another.
        if (::notice.isInitialized) {
            firestore.collection("users")
                .document(firebaseAuth.currentUser!!.uid)
                .collection("mybookmarks")
                .document(offerId!!)
                .set(notice)
                .addOnCompleteListener(BookmarkListener(this))
        }
    }

    fun handleShareWithFirebaseDynamicLinks() {
        // Sharing is skipped until the notice is loaded and has userName, name and coverImage.
        if (!::notice.isInitialized) return
        val sharedNotice = notice
        val sharedUserName = sharedNotice.userName ?: return
        val sharedName = sharedNotice.name ?: return
        val sharedCoverImage = sharedNotice.coverImage ?: return
        // The link is built from the offer id, the three fields checked above and the "notices"
        // label.
        CreateDynamicLink(
            this,
            offerId!!,
            sharedUserName,
            sharedName,
            sharedCoverImage,
            "notices"
        ).handleShareWithFirebaseDynamicLinks()
    }

    /**
     * set replaces the user's vote document, so a like overwrites an earlier unlike; the icons
     * change only after the write succeeds.
     */
    fun likeOffer() {
        firestore.collection("offers")
            .document(offerId!!)
            .collection("likes")
            .document(firebaseAuth.currentUser!!.uid)
            .set(mapOf("like" to true))
            .addOnSuccessListener {
                like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                // Each successful vote replaces the previous snapshot listener, so repeated taps
                // keep a single one.
                likeCountRegistration?.remove()
                likeCountRegistration = firestore.collection("offers").document(offerId!!).collection("likes")
                    .whereEqualTo("like", true)
                    .addSnapshotListener(NoticeLikeCountListener(this))
            }
    }

    /**
     * Mirrors likeOffer with like set to false and the blue and white icons swapped.
     */
    fun dislikeOffer() {
        firestore.collection("offers")
            .document(offerId!!)
            .collection("likes")
            .document(firebaseAuth.currentUser!!.uid)
            .set(mapOf("like" to false))
            .addOnSuccessListener {
                unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                unlikeCountRegistration?.remove()
                unlikeCountRegistration = firestore.collection("offers").document(offerId!!).collection("likes")
                    .whereEqualTo("like", false)
                    .addSnapshotListener(NoticeUnlikeCountListener(this))
            }
    }

    /**
     * Without CALL_PHONE this only requests it; onRequestPermissionsResult calls makeCall again
     * after a grant, and the second pass takes the else branch.
     */
    fun makeCall() {
        if (ContextCompat.checkSelfPermission(
                this@UpdatesNoticeActivity,
                callPermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(callPermission), callPermissionRequestCode
            )
        } else {
            phone?.let {
                // With phone "12345" the dial URI is "tel:12345".
                val intent = Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:${phone}")
                )
                startActivity(intent)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == callPermissionRequestCode) {
            // An empty results array is handled the same as a denial and shows the warning.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall()
            } else {
                Snacky.builder().setActivity(this@UpdatesNoticeActivity)
                    .setText("Need permission to call")
                    .setDuration(Snacky.LENGTH_SHORT)
                    .warning()
                    .show()
            }
        }
    }

    /**
     * An empty userName skips the query, so the up-next list is neither loaded nor shown.
     */
    fun loadUpNext(userName: String) {
        if (userName.isNotEmpty()) {
            firestore.collection("offers")
                .whereEqualTo("userName", userName)
                .get()
                .addOnSuccessListener {
                    it.forEach { data ->
                        if (data["type"].toString().contains("notice")) {
                            // The document id is not part of the mapped object, so it is copied in
                            // for use when an item is clicked.
                            val upNext = data.toObject(Notice::class.java)
                            upNext.documentId = data.id
                            upNextNotices.add(upNext)
                        }
                    }
                    // When nothing matched, the header and the list are hidden, but an adapter is
                    // still attached.
                    if (upNextNotices.isNullOrEmpty()) {
                        upnext?.visibility = View.GONE
                        upnext_recyclerview?.visibility = View.GONE
                    }
                    val upNextAdapter =
                        HomeOfferListAdapter(this, upNextNotices, NoticeClickListener(this))
                    upnext_recyclerview?.adapter = upNextAdapter
                }
        }
    }

    /**
     * Inside with, "this" is the new Comment, which is why the listeners below name the activity
     * with this@UpdatesNoticeActivity.
     */
    fun postComment(comment: String) {
        with(Comment()) {
            userId = firebaseAuth.currentUser!!.uid
            name = userName
            image = profileImage
            this.comment = comment
            firestore.collection("offers").document(offerId!!).collection("comments")
                .add(this)
                .addOnSuccessListener {
                    // Each posted comment replaces the snapshot listener on the comments
                    // query.
                    commentsRegistration?.remove()
                    // The comment list is refreshed by a live listener started only after a
                    // successful post, on the same newest-first query as the first load.
                    commentsRegistration = firestore.collection("offers").document(offerId!!).collection("comments")
                        .orderBy("date", Query.Direction.DESCENDING)
                        .addSnapshotListener(CommentsListener(this@UpdatesNoticeActivity))
                }
                .addOnFailureListener {
                    Toast.makeText(this@UpdatesNoticeActivity, "Failed to add comment", Toast.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * Only IME_ACTION_SEND is consumed; returning false for other actions leaves them to the
     * default handling.
     */
    val commentEditorListener =
        TextView.OnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    hideKeyboard()
                    // Text of only spaces passes this check and, after trim, is posted as an empty
                    // comment.
                    if (!TextUtils.isEmpty(v!!.text)) {
                        postComment(v.text.trim().toString())
                        // The field is cleared right away, without waiting for the post to
                        // succeed.
                        write_comment.text = null
                        write_comment.isCursorVisible = false
                    }
                    true
                }
                else -> false
            }
        }

    /**
     * Without these removals, the snapshot listeners would keep sending updates into this
     * activity's views after it is destroyed.
     */
    override fun onDestroy() {
        countRegistrations.forEach { it.remove() }
        countRegistrations.clear()
        likeCountRegistration?.remove()
        unlikeCountRegistration?.remove()
        commentsRegistration?.remove()
        super.onDestroy()
    }

    fun hideKeyboard() {
        // The content view's window token is enough to hide the keyboard, whichever view has
        // focus.
        val view = findViewById<View>(android.R.id.content)
        view?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(
                    it.windowToken,
                    0
                )
        }
    }

}
