/*
 * Shows one offer from the Firestore "offers" collection and lets the signed-in user comment on
 * it, like or unlike it, bookmark it, share it and call a phone number. onCreate first resolves
 * the offer id, either from a dynamic link's "shareId" query parameter or from the "docId" intent
 * extra, and only when an id is found does it load data, wire the views and start the like
 * listeners. Likes are stored one document per user id under the offer's "likes" subcollection,
 * and comments go under "comments". Most methods use docId!! and auth.currentUser!!, so they
 * assume onCreate found an id and a user is signed in. Snapshot listeners created by addComment,
 * markLike and markUnlike are kept in fields so each can be replaced, and onDestroy removes them.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor

import android.Manifest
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
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.utils.CreateDynamicLink
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.squareup.picasso.Picasso

import de.mateware.snacky.Snacky

import kotlinx.android.synthetic.main.activity_updates_fenledor.*

import app.fenledor.listeners.BookmarkResultListener
import app.fenledor.listeners.CommentsLoadListener
import app.fenledor.listeners.CommentsQueryListener
import app.fenledor.listeners.FenleDorLoadListener
import app.fenledor.listeners.FenledorLikeCountListener
import app.fenledor.listeners.FenledorUnlikeCountListener
import app.fenledor.listeners.LikeStatusListener
import app.fenledor.listeners.OfferClickForwarder

import unnamed.ButtonClickListener
import unnamed.FenleDorCountListener

class UpdatesFenledorActivity : AppCompatActivity() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which is why
     * the bookmark and share paths test isInitialized first.
     */
    lateinit var fenledor: FenleDor
    /**
     * Both are read from default shared preferences in onCreate, where a missing key gives an
     * empty string, and both are copied into every comment this activity writes.
     */
    var userName: String? = null
    var profileImage: String? = null
    /**
     * Stays null until the dynamic-link task succeeds and finds an id; any Firestore call made
     * before then fails on docId!!.
     */
    var docId: String? = null
    /**
     * callPhone dials only when this is non-null; otherwise it silently does nothing once
     * permission is held.
     */
    var phone: String? = null
    val callPermission = Manifest.permission.CALL_PHONE
    /**
     * Matches the requestPermissions call in callPhone to onRequestPermissionsResult, which
     * ignores results carrying any other code.
     */
    val callPermissionRequestCode = 831
    val firestore = FirebaseFirestore.getInstance()
    /**
     * loadUpNext appends to this list and hands the same list to the adapter.
     */
    val upNextList: MutableList<Any?> = ArrayList()
    val auth = FirebaseAuth.getInstance()
    /**
     * The three registrations let a new snapshot listener replace the previous one on the same
     * query, and let onDestroy detach them.
     */
    private var commentsRegistration: ListenerRegistration? = null
    private var unlikeRegistration: ListenerRegistration? = null
    private var likeRegistration: ListenerRegistration? = null
    /**
     * Only the keyboard's send action is handled; it returns true, consuming the event even when
     * the field is empty, while other actions return false so default handling continues. Typing "
     * hi  " and pressing send adds the comment "hi".
     */
    val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideKeyboard()
                if (!TextUtils.isEmpty(v!!.text)) {
                    addComment(v.text.trim().toString())
                    // addComment has already taken its own trimmed copy of the text, so clearing
                    // the field here cannot change the comment being written.
                    write_comment.setText(null)
                    write_comment.isCursorVisible = false
                }
                return true
            }
            return false
        }
    }

    /**
     * Starts with a one-time read of the current user's own like document, whose result goes to
     * LikeStatusListener, and then attaches the two count listeners.
     */
    fun checkLikedOrUnlicked() {
        firestore.collection("offers")
                .document(docId!!)
                .collection("likes")
                .document(auth.currentUser!!.uid)
                .get()
                .addOnCompleteListener(LikeStatusListener(this))

        // Both counts are live snapshot listeners, so they keep updating while the activity runs;
        // the first argument tells FenleDorCountListener which count it is, 0 for unlikes and 1
        // for likes.
        firestore.collection("offers")
                .document(docId!!)
                .collection("likes")
                .whereEqualTo("like", false)
                .addSnapshotListener(FenleDorCountListener(0, this))

        firestore.collection("offers")
                .document(docId!!)
                .collection("likes")
                .whereEqualTo("like", true)
                .addSnapshotListener(FenleDorCountListener(1, this))
    }

    /**
     * Starts two independent reads, the offer document and its comments newest first, so their
     * completion order is not fixed; the comment listener starts with a fresh empty list on each
     * call.
     */
    fun fetchingData() {
        progressbar.visibility = View.VISIBLE
        firestore.collection("offers")
                .document(docId!!)
                .get()
                .addOnCompleteListener(FenleDorLoadListener(this))

        firestore.collection("offers")
                .document(docId!!)
                .collection("comments")
                .orderBy("date", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(CommentsLoadListener(this, ArrayList()))
    }

    fun handleBookmark() {
        // fenledor is lateinit, so the check asks whether FenleDorLoadListener has set it;
        // bookmarking therefore depends on the offer having loaded.
        if (::fenledor.isInitialized) {
            firestore.collection("users")
                    .document(auth.currentUser!!.uid)
                    .collection("mybookmarks")
                    .document(docId!!)
                    .set(fenledor)
                    .addOnCompleteListener(BookmarkResultListener(this))
        }
    }

    /**
     * Every offer field passed to CreateDynamicLink is forced with !!, so a loaded offer missing
     * userName, name or coverImage throws here.
     */
    fun handleShareWithFirebaseDynamicLinks() {
        if (!::fenledor.isInitialized) return
        val circular = fenledor
        CreateDynamicLink(this, docId!!, circular.userName!!, circular.name!!, circular.coverImage!!, "jobcirculars")
                .handleShareWithFirebaseDynamicLinks()
    }

    fun addComment(comment: String) {
        val comments = Comment()
        comments.userId = auth.currentUser!!.uid
        comments.name = userName
        comments.image = profileImage
        comments.comment = comment
        firestore.collection("offers")
                .document(docId!!)
                .collection("comments")
                .add(comments)
                .addOnSuccessListener {
                    // On success the comments are re-queried with a snapshot listener, newest
                    // first by "date"; the previous listener is removed before the new one is added.
                    commentsRegistration?.remove()
                    commentsRegistration = firestore.collection("offers")
                            .document(docId!!)
                            .collection("comments")
                            .orderBy("date", Query.Direction.DESCENDING)
                            .addSnapshotListener(CommentsQueryListener(this))
                }
                .addOnFailureListener {
                    // A failed write shows only this toast; the text box has already been cleared
                    // by the editor listener.
                    Toast.makeText(this@UpdatesFenledorActivity, "Failed to add comment", Toast.LENGTH_SHORT).show()
                }
    }

    /**
     * Writes a document holding only like=false at likes/{uid}, overwriting whatever that user
     * stored before.
     */
    fun markUnlike() {
        val map = mapOf("like" to false)
        firestore.collection("offers")
                .document(docId!!)
                .collection("likes")
                .document(auth.currentUser!!.uid)
                .set(map)
                .addOnSuccessListener {
                    // Icons change only after the write succeeds, so a failed write leaves the old
                    // state on screen. Each call replaces the previous snapshot listener on the same
                    // query.
                    unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_blue_24dp))
                    like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_white_24dp))
                    unlikeRegistration?.remove()
                    unlikeRegistration = firestore.collection("offers")
                            .document(docId!!)
                            .collection("likes")
                            .whereEqualTo("like", false)
                            .addSnapshotListener(FenledorUnlikeCountListener(this))
                }
    }

    fun markLike() {
        val map = mapOf("like" to true)
        firestore.collection("offers")
                .document(docId!!)
                .collection("likes")
                .document(auth.currentUser!!.uid)
                .set(map)
                .addOnSuccessListener {
                    // Same order as markUnlike: the write first, then the icons, then a live
                    // count listener replacing the previous one. Setting the document replaces the user's earlier choice, so
                    // one user holds at most one like or unlike.
                    like_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_up_blue_24dp))
                    unlike_image.setImageDrawable(resources.getDrawable(R.drawable.ic_thumb_down_white_24dp))
                    likeRegistration?.remove()
                    likeRegistration = firestore.collection("offers")
                            .document(docId!!)
                            .collection("likes")
                            .whereEqualTo("like", true)
                            .addSnapshotListener(FenledorLikeCountListener(this))
                }
    }


    /**
     * Without CALL_PHONE it only requests permission and returns; onRequestPermissionsResult calls
     * this method again once permission is granted. With a phone of "0123" the intent URI is
     * "tel:0123", and ACTION_CALL starts the call directly, not just opening the dialer.
     */
    fun callPhone() {
        if (ContextCompat.checkSelfPermission(this, callPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(callPermission), callPermissionRequestCode)
        } else {
            val number = phone
            if (number != null) {
                val num = "tel:$number"
                val i = Intent(Intent.ACTION_CALL, Uri.parse(num))
                startActivity(i)

            }
        }
    }


    /**
     * Uses the window token of the root content view, so it hides the keyboard whichever view had
     * focus.
     */
    fun hideKeyboard() {
        val view: View? = this.findViewById(android.R.id.content)
        view?.let {
            val manager = this.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates_fenledor)


        // A successful result that is null means the intent carried no dynamic link, so the plain
        // "docId" extra is used instead. On failure only a toast appears and none of the screen
        // setup below runs.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnFailureListener {
                    Toast.makeText(this@UpdatesFenledorActivity, "Failed to load link", Toast.LENGTH_SHORT).show()
                }.addOnSuccessListener {
                    if (it == null) {

                        docId = intent.getStringExtra("docId")
                    } else {

                        val uri = it.link
                        // A link ending in "?shareId=abc" gives docId "abc"; a link without that
                        // parameter leaves docId null.
                        docId = uri?.getQueryParameter("shareId")
                    }
                    // With no id, no data is loaded and no listeners or click handlers are
                    // attached, so the buttons do nothing.
                    if (docId != null) {

                        fetchingData()

                        val prefs = PreferenceManager.getDefaultSharedPreferences(this@UpdatesFenledorActivity)
                        userName = prefs.getString("save_user_name", "")
                        profileImage = prefs.getString("save_profile_image", "")

                        upnext_recyclerview.setHasFixedSize(true)

                        comment_recyclerview.setHasFixedSize(true)
                        comment_recyclerview?.layoutManager = LinearLayoutManager(this@UpdatesFenledorActivity)
                        comment_recyclerview.addItemDecoration(DividerItemDecoration(this@UpdatesFenledorActivity, DividerItemDecoration.VERTICAL))

                        val manager = LinearLayoutManager(this@UpdatesFenledorActivity)
                        manager.orientation = LinearLayoutManager.HORIZONTAL
                        upnext_recyclerview.layoutManager = manager

                        // All six buttons share ButtonClickListener and differ only by the index 0
                        // to 5 passed with the activity.
                        jobcircuclar_details_call.setOnClickListener(ButtonClickListener(0,this@UpdatesFenledorActivity))
                        close_image.setOnClickListener(ButtonClickListener(1,this@UpdatesFenledorActivity))
                        click_like_button.setOnClickListener(ButtonClickListener(2,this@UpdatesFenledorActivity))
                        click_unlike_button.setOnClickListener(ButtonClickListener(3,this@UpdatesFenledorActivity))
                        click_bookmark_button.setOnClickListener(ButtonClickListener(4,this@UpdatesFenledorActivity))
                        click_share_button.setOnClickListener(ButtonClickListener(5,this@UpdatesFenledorActivity))
                        checkLikedOrUnlicked()
                        write_comment.setOnEditorActionListener(editorActionListener)

                        // Skips the avatar request when the preference was missing, since the
                        // empty-string default is what getString returned then.
                        if (profileImage != ""){
                            Picasso.get().load(profileImage).placeholder(R.color.light).into(user_image)
                        }


                    }

                }





    }


    /**
     * Handles only this activity's call request; an empty grantResults array, as when the request
     * is interrupted, counts as denied and shows the warning.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == callPermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone()
            } else {
                Snacky.builder().setActivity(this@UpdatesFenledorActivity)
                        .setText("Need permission to call")
                        .setDuration(Snackbar.LENGTH_SHORT)
                        .warning()
                        .show()
            }
        }
    }


    /**
     * Removes the listeners before calling super so none of them can update views after the
     * activity is gone.
     */
    override fun onDestroy() {
        commentsRegistration?.remove()
        unlikeRegistration?.remove()
        likeRegistration?.remove()
        super.onDestroy()
    }

    /**
     * Does nothing for an empty user name; otherwise it fetches every offer with that userName and
     * keeps those whose "type" text contains "fenledor", so "fenledor_offer" matches. The snapshot
     * id is copied into documentId on each kept offer.
     */
    fun loadUpNext(user: String) {
        if (user.isNotEmpty()) {
            firestore.collection("offers")
                    .whereEqualTo("userName", user)
                    .get()
                    .addOnSuccessListener {
                        it.forEach {
                            // A missing "type" field becomes the string "null", which does not
                            // match, so that offer is skipped.
                            if (it["type"].toString().contains("fenledor")) {
                                val offer = it.toObject(FenleDor::class.java)
                                offer.documentId = it.id
                                upNextList.add(offer)
                            }
                        }
                        // The section is hidden when no offer matched, but the adapter is still
                        // attached to the list.
                        if (upNextList.isEmpty()) {
                            upnext?.visibility = View.GONE
                            upnext_recyclerview?.visibility = View.GONE
                        }
                        val adapter = HomeOfferListAdapter(this@UpdatesFenledorActivity, upNextList, OfferClickForwarder(this))
                        upnext_recyclerview?.adapter = adapter
                    }
        }
    }

}
