/*
 * Shows one result post from the Firestore "offers" collection and lets the signed-in user like or
 * unlike it, bookmark it, share it, comment on it and place a phone call. onCreate first resolves
 * the document id, either from a Firebase dynamic link's shareId query parameter or, when there is
 * no link, from the "docId" intent extra. Only then does it load data, set up the lists and wire
 * the buttons. Live Firestore snapshot listeners are kept in one map keyed by purpose, so a new
 * listener under a key replaces the old one, and all of them are removed in onDestroy. Most
 * actions dereference auth.currentUser and offerId with !!, so they assume a signed-in user and a
 * resolved id.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.result

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.model.Result
import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView
import de.mateware.snacky.Snacky

import app.updates.result.likes.BookmarkListener
import app.updates.result.likes.CommentsListener
import app.updates.result.likes.CommentsLoadListener
import app.updates.result.likes.HomeOfferClickListener
import app.updates.result.likes.LikeStatusListener
import app.updates.result.likes.ResultLikeCountListener
import app.updates.result.likes.ResultLoadListener
import app.updates.result.likes.ResultUnlikeCountListener

import unnamed.ResultCountListener

class UpdatesResultActivity : AppCompatActivity() {

    /**
     * Firestore document id under "offers". It stays null until the dynamic-link callback sets it,
     * and every Firestore path below reads it with !!.
     */
    var offerId: String? = null
    /**
     * Read from default SharedPreferences once the id is known, and copied into each new Comment
     * together with userImage.
     */
    var userName: String? = null
    var userImage: String? = null
    var phone: String? = null
    /**
     * None of this class's own methods assign it, so handleBookmark and
     * handleShareWithFirebaseDynamicLinks check isInitialized before using it.
     */
    lateinit var result: Result

    val callPermission = Manifest.permission.CALL_PHONE
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the CALL_PHONE request made
     * in makeCall.
     */
    val callRequestCode = 831

    val firestore = FirebaseFirestore.getInstance()
    /**
     * Filled by loadUpNextOffers and handed unchanged to HomeOfferListAdapter.
     */
    var upNextResults: MutableList<Any> = ArrayList()
    /**
     * Maps a purpose key ("count0", "count1", "like", "unlike", "comments") to its active snapshot
     * listener, so each purpose has at most one listener and onDestroy can detach them all.
     */
    private val snapshotRegistrations = HashMap<String, ListenerRegistration>()

    /**************************************
     *  User Related Attributes
     * *********************************/
    val auth = FirebaseAuth.getInstance()

    /* *****************************************************************
     *  Lifecycle
     *
     * ****************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates_result)

        // The link is resolved asynchronously, so all screen setup waits for the success callback.
        // On failure only a toast is shown and no view is wired.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnFailureListener {
                Toast.makeText(
                    this@UpdatesResultActivity, "Failed to load link",
                    Toast.LENGTH_SHORT
                ).show()
            }
            .addOnSuccessListener {
                // A null PendingDynamicLinkData means the activity was not opened from a dynamic
                // link, so the id comes from the intent extra instead. A link without shareId
                // leaves offerId null.
                if (it == null) {
                    offerId = intent.getStringExtra("docId")
                } else {
                    offerId = it.link?.getQueryParameter("shareId")
                }
                // With no id, nothing below runs, so the buttons have no click handlers and no
                // data is loaded.
                if (offerId != null) {
                    // Starts the offer and comment reads right away; they complete later,
                    // independently of the view setup below.
                    fetchingData()
                    var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                        this@UpdatesResultActivity)
                    userName = preferences.getString("save_user_name", "")
                    userImage = preferences.getString("save_profile_image", "")
                    findViewById<RecyclerView>(R.id.upnext_recyclerview).setHasFixedSize(true)
                    findViewById<RecyclerView>(R.id.comment_recyclerview).setHasFixedSize(true)
                    findViewById<RecyclerView>(R.id.comment_recyclerview)?.run {
                        layoutManager = LinearLayoutManager(this@UpdatesResultActivity)
                    }
                    // The comment list scrolls vertically with dividers, while the up-next list is
                    // given a horizontal LinearLayoutManager.
                    findViewById<RecyclerView>(R.id.comment_recyclerview).addItemDecoration(
                        DividerItemDecoration(this@UpdatesResultActivity, DividerItemDecoration.VERTICAL)
                    )
                    val upHorizontalManager = LinearLayoutManager(this@UpdatesResultActivity)
                    upHorizontalManager.orientation = LinearLayoutManager.HORIZONTAL
                    findViewById<RecyclerView>(R.id.upnext_recyclerview).layoutManager = upHorizontalManager

                    findViewById<LinearLayout>(R.id.result_details_call).setOnClickListener {
                        makeCall()
                    }

                    findViewById<ImageView>(R.id.close_image).setOnClickListener {
                        finish()
                    }

                    findViewById<LinearLayout>(R.id.click_like_button).setOnClickListener {
                        like()
                    }

                    findViewById<LinearLayout>(R.id.click_unlike_button).setOnClickListener {
                        unlike()
                    }

                    findViewById<LinearLayout>(R.id.click_bookmark_button).setOnClickListener {
                        handleBookmark()
                    }

                    findViewById<LinearLayout>(R.id.click_share_button).setOnClickListener {
                        handleShareWithFirebaseDynamicLinks()
                    }

                    // Starts the per-user like lookup and the two live like counters.
                    checkLikedOrUnlicked()

                    findViewById<EditText>(R.id.write_comment).setOnEditorActionListener(editorActionListener)

                    if (userImage != "")
                        Picasso.get()
                            .load(userImage)
                            .placeholder(R.color.light)
                            .into(findViewById<CircleImageView>(R.id.user_image))
                }
            }
    }

    /* *****************************************************************
     *  Fetching Result Details
     * ****************************************************************/

    private fun fetchingData(){
        val progressbar = findViewById<ProgressBar>(R.id.progressbar)
        progressbar.visibility = View.VISIBLE
        // The offer read and the comments read are independent and may finish in either order.
        firestore.collection("offers").document(offerId!!)
            .get()
            .addOnCompleteListener(ResultLoadListener(this))

        // An empty list is created here and handed to CommentsLoadListener along with this
        // activity.
        val commentList = ArrayList<Comment>()
        firestore.collection("offers").document(offerId!!).collection("comments")
            .orderBy("date", Query.Direction.DESCENDING)
            .get()
            .addOnCompleteListener(CommentsLoadListener(this, commentList))
    } // end offer loading

    /* *****************************************************************
     *  Bookmark
     * ****************************************************************/
    
    fun handleBookmark() {
        // If the result has not loaded yet, the tap is ignored without any message.
        if (::result.isInitialized) {
            // The bookmark document id is the offer id under users/{uid}/mybookmarks, so
            // bookmarking the same offer again overwrites one document instead of adding another.
            firestore.collection("users").document(auth.currentUser!!.uid)
                .collection("mybookmarks").document(offerId!!)
                .set(result!!)
                .addOnCompleteListener(BookmarkListener(this))
        }
    }

    /* *****************************************************************
     *  Share on social network
     * ****************************************************************/
    
    fun handleShareWithFirebaseDynamicLinks() {
        if (!::result.isInitialized) return
        // Each !! field of result throws if that field is null, even though result itself is
        // initialized.
        CreateDynamicLink(this, offerId!!, result.userName!!, result.name!!, result.coverImage!!, "results")
            .handleShareWithFirebaseDynamicLinks()
    }

    /* *****************************************************************
     *  Like and Unlike the Offer
     * ****************************************************************/
    
    private fun checkLikedOrUnlicked() {
        // One-off read of the current user's own like document, whose id is the user's uid.
        firestore.collection("offers").document(offerId!!).collection("likes")
            .document(auth.currentUser!!.uid).get().addOnCompleteListener(LikeStatusListener(this))

        // The first ResultCountListener argument, 0 or 1, goes with the like == false and like ==
        // true queries respectively. These two listeners stay registered until onDestroy.
        keepRegistration("count0", firestore.collection("offers").document(offerId!!).collection("likes")
            .whereEqualTo("like", false)
            .addSnapshotListener(
                ResultCountListener(0, this)
            ))

        keepRegistration("count1", firestore.collection("offers").document(offerId!!).collection("likes")
            .whereEqualTo("like", true)
            .addSnapshotListener(
                ResultCountListener(1, this)
            ))
    }

    fun unlike() {
        // The value written here must agree with the queries that count it. This method stores
        // false, which the like == false query counts. like() stores true.
        var like = mapOf("like" to false)
        // The vote document id is the user's uid, so each user has at most one vote and this set
        // overwrites it. For example, a user who had liked has true changed to false, which leaves
        // the like == true query and joins the like == false one.
        firestore.collection("offers").document(offerId!!).collection("likes")
            .document(auth.currentUser!!.uid)
            .set(like).addOnSuccessListener {
                findViewById<ImageView>(R.id.like_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                findViewById<ImageView>(R.id.unlike_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))

                // Every successful tap registers a new listener under "unlike". keepRegistration
                // detaches the previous one, so repeated taps do not stack listeners.
                keepRegistration("unlike", firestore.collection("offers").document(offerId!!).collection("likes")
                    .whereEqualTo("like", false)
                    .addSnapshotListener(
                        ResultUnlikeCountListener(this)
                    ))
            }
    }

    fun like() {
        // This is the mirror of unlike(): it stores true, which the like == true query counts.
        val unlike = mapOf("like" to true)
        firestore.collection("offers").document(offerId!!).collection("likes")
            .document(auth.currentUser!!.uid).set(unlike)
            .addOnSuccessListener {
                findViewById<ImageView>(R.id.unlike_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                findViewById<ImageView>(R.id.like_image).setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))

                // As in unlike(), the "like" key keeps only the newest listener alive.
                keepRegistration("like", firestore.collection("offers").document(offerId!!).collection("likes")
                    .whereEqualTo("like", true)
                    .addSnapshotListener(
                        ResultLikeCountListener(this)
                    ))
            }
    }

    /* *****************************************************************
     *  Publish and View comments
     * ****************************************************************/
    @SuppressLint("WrongConstant")
    val editorActionListener = TextView.OnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            hideKeyboard()
            if (!TextUtils.isEmpty(view!!.text)) {
                // addComment only starts an asynchronous write, so the field is cleared before the
                // write succeeds or fails.
                addComment(view.text.trim().toString()).also { findViewById<EditText>(R.id.write_comment).setText(null) }
                findViewById<EditText>(R.id.write_comment).setCursorVisible(false)
            }
            true
        } else
            false
    }

    fun addComment(comment: String) {
        val data = Comment()
        data.userId = auth.currentUser!!.uid
        data.name = userName
        data.image = userImage
        data.comment = comment
        // add() creates a new document with a generated id, so each send makes a separate comment
        // even when the text repeats.
        firestore.collection("offers").document(offerId!!).collection("comments").add(data)
            .addOnSuccessListener {
                // After every successful post, a fresh live listener on the ordered comments
                // replaces the previous one under the "comments" key.
                keepRegistration("comments", firestore.collection("offers").document(offerId!!).collection("comments")
                    .orderBy("date", Query.Direction.DESCENDING)
                    .addSnapshotListener(
                        CommentsListener(this)
                    ))
            }
            .addOnFailureListener {
                Toast.makeText(this, "Failed to add comment", Toast.LENGTH_SHORT).show()
            }
    }

    /* *****************************************************************
     *  Helpers
     * ****************************************************************/
    
    fun makeCall() {
        // If permission is missing, the system dialog is shown and nothing is dialled now.
        // onRequestPermissionsResult calls makeCall again once it is granted.
        if (ContextCompat.checkSelfPermission(this, callPermission) != PackageManager.PERMISSION_GRANTED) {
            // You can directly ask for the permission.
            ActivityCompat.requestPermissions(this, arrayOf(callPermission), callRequestCode)
        } else {
            // With phone null, the tap does nothing.
            phone?.let {
                val implicitCall = "tel:$it"
                // ACTION_CALL dials immediately instead of opening the dialer, which is why
                // CALL_PHONE is required.
                val dialIntent = Intent(Intent.ACTION_CALL, Uri.parse(implicitCall))
                startActivity(dialIntent)
            }
        }
    }

    private fun keepRegistration(key: String, registration: ListenerRegistration) {
        // HashMap.put returns the listener previously stored under the key, if any. Removing it
        // detaches the replaced listener from Firestore.
        snapshotRegistrations.put(key, registration)?.remove()
    }

    override fun onDestroy() {
        // Detaches every live query so callbacks stop reaching this activity after it is
        // destroyed.
        snapshotRegistrations.values.forEach { it.remove() }
        snapshotRegistrations.clear()
        super.onDestroy()
    }

    fun hideKeyboard() {
        // The content root's window token is used, so the keyboard is hidden whichever view has
        // focus.
        val view = findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == callRequestCode) {
            // Android delivers an empty grantResults when the request is interrupted, so that case
            // is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall()
            } else {
                Snacky.builder()
                    .setActivity(this)
                    .setText("Need permission to call")
                    .setDuration(Snacky.LENGTH_SHORT)
                    .warning()
                    .show()
            }
        }
    }

    /* *****************************************************************
     *  Up Next Result by same user
     * ****************************************************************/
    fun loadUpNextOffers(userName: String) {
        // With an empty name no query runs, and the up-next section keeps its initial state.
        if (userName.isNotEmpty()) {
            firestore.collection("offers").whereEqualTo("userName", userName)
                .get().addOnSuccessListener {
                    for (doc in it) {
                        // A document with no type field gives the string "null", which does not
                        // contain "result" and is skipped.
                        if (doc.get("type").toString().contains("result")) {
                            val offer = doc.toObject(Result::class.java)
                            // Stores the Firestore id on the object alongside the mapped fields.
                            offer.documentId = doc.id
                            upNextResults.add(offer)
                        }
                    }
                    // if no more offers, then make the view gone
                    if (upNextResults.isEmpty()) {
                        findViewById<TextView>(R.id.upnext)?.let {
                            it.visibility = View.GONE
                        }
                        findViewById<RecyclerView>(R.id.upnext_recyclerview)?.let {
                            it.visibility = View.GONE
                        }
                    }
                    // The adapter is attached even when the list is empty.
                    val offerListAdapter = HomeOfferListAdapter(this, upNextResults, HomeOfferClickListener(this))
                    findViewById<RecyclerView>(R.id.upnext_recyclerview)?.run {
                        this.adapter = offerListAdapter
                    }
                }
        }
    }
}
