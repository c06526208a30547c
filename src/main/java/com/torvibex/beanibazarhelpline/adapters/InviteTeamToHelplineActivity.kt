/*
 * Lets a user find another user by exact email in the Firestore "users" collection and then save
 * an invite for this helpline under that user's "myinvites" subcollection. The shared inviteTeam
 * record is filled in order: helpline and sender fields in onCreate, the date when the invite
 * button is pressed, and then the whole object is written as one document. The search result and
 * the write result go to outside listeners, which get this activity. A separate method reads the
 * receiver's token from the Realtime Database "Tokens" node and posts a push message through a
 * Retrofit service.
 */
package com.torvibex.beanibazarhelpline.adapters

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Data
import com.torvibex.beanibazarhelpline.model.Response
import com.torvibex.beanibazarhelpline.model.Sender
import com.torvibex.beanibazarhelpline.model.Token
import com.torvibex.beanibazarhelpline.notifications.APIService
import com.torvibex.beanibazarhelpline.notifications.Client
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore

import app.clicks.InviteFailureListener
import app.clicks.InviteSuccessListener
import app.clicks.TeamMateSearchListener

import java.util.Date

import retrofit2.Call
import retrofit2.Callback

class InviteTeamToHelplineActivity : AppCompatActivity() {

    /**
     * Mutable record shared by onCreate, the click handler and the outside listeners; it is stored
     * as the invite document exactly as it stands when the button is pressed.
     */
    var inviteTeam: InviteTeam = InviteTeam()
    private val firestore = FirebaseFirestore.getInstance()
    lateinit var apiService: APIService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_team_to_helpline)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_light_black_24dp)

        // Retrofit service rooted at the FCM host; only sendNotificationToReceiverId uses it.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService::class.java)

        //initializing invite
        val intent = intent
        // The launching intent must carry helplineId, helplineName and senderId; any missing extra
        // throws here at startup.
        inviteTeam.helplineId = intent.getStringExtra("helplineId")!!
        inviteTeam.helplineName = intent.getStringExtra("helplineName")!!
        inviteTeam.senderId = intent.getStringExtra("senderId")!!

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The fallbacks are "0" for the image and "" for the name when these preferences were
        // never saved.
        inviteTeam.senderImage = sharedPreferences.getString("save_profile_image", "0")
        inviteTeam.senderName = sharedPreferences.getString("save_user_name","")

        findViewById<EditText>(R.id.search_people_editText).setOnEditorActionListener(editorActionListener)
        // Action code 0 sends the invite and code 1 brings the cursor back in the search field.
        findViewById<Button>(R.id.invite_people_button).setOnClickListener(ClickListener(0, this))
        findViewById<EditText>(R.id.search_people_editText).setOnClickListener(ClickListener(1, this))
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Only the keyboard's search action is handled and returns true, which consumes it; any other
     * action returns false so the default handling runs.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                hideKeyboard(this)
                // On empty text the keyboard is still hidden and the action is still consumed, but
                // no query runs.
                if (!TextUtils.isEmpty(v!!.text)) {
                    val email = v.text.trim().toString()
                    val progressBar: ProgressBar = findViewById(R.id.progress_bar)
                    progressBar.visibility = View.VISIBLE

                    firestore.collection("users").whereEqualTo("email", email).get()
                        .addOnSuccessListener(TeamMateSearchListener(this))
                        .addOnFailureListener(InviteFailureListener(this))
                    // The field is cleared and its cursor hidden right away, before the query
                    // returns; tapping the field shows the cursor again through action 1.
                    findViewById<EditText>(R.id.search_people_editText).setText(null)
                    findViewById<EditText>(R.id.search_people_editText).isCursorVisible = false
                }
                true
            }
            else -> false
        }
    }

    /**
     * The target is typed as Any and cast to the activity in each branch.
     */
    private class ClickListener internal constructor(private val action: Int, private val target: Any) :
        View.OnClickListener {

        override fun onClick(view: View) {
            when (action) {
                0 -> {
                    val activity = target as InviteTeamToHelplineActivity
                    val senderID = activity.inviteTeam.senderId!!
                    val receiverID = activity.inviteTeam.receiverId

                    // Self-invites are blocked by plain id equality before anything is written.
                    if (senderID == receiverID){
                        Toast.makeText(activity, "You can not invite yourself!", Toast.LENGTH_LONG).show()
                    } else {
                        val progressBar: ProgressBar = activity.findViewById(R.id.progress_bar)
                        progressBar.visibility = View.VISIBLE
                        // The date is stamped at send time, so each press records its own creation
                        // time.
                        activity.inviteTeam.date = Date()
                        // document() with no argument makes a fresh auto-id, so every press adds a
                        // new invite document instead of overwriting an earlier one.
                        activity.firestore.collection("users").document(activity.inviteTeam.receiverId.toString())
                            .collection("myinvites").document().set(activity.inviteTeam)
                            .addOnSuccessListener(InviteSuccessListener(activity))
                    }
                }
                1 -> {
                    (target as InviteTeamToHelplineActivity).findViewById<EditText>(R.id.search_people_editText).isCursorVisible = true
                }
                else -> throw NullPointerException()
            }
        }
    }

    fun sendNotificationToReceiverId(senderId: String, receiverId: String, senderName: String, helplineName: String) {

        // For senderName "X" and helplineName "Y" the body reads "X wants to invite you in Y
        // helpline".
        val body = "$senderName wants to invite you in $helplineName helpline"

        val reference = FirebaseDatabase.getInstance().getReference("Tokens")
        // The receiver's token node is read once, so the notification is sent once.
        reference.orderByKey().equalTo(receiverId).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Keys are unique under "Tokens", so the key match yields zero or one child; with
                // zero, no message is sent.
                for (snapshot in dataSnapshot.children) {
                    val token = snapshot.getValue(Token::class.java)
                    val data = Data(
                        senderId,
                        body,
                        "Beanibazar Helpline",
                        receiverId, R.drawable.bbroundicon, "",
                        "invite"
                    )
                    // Each matched token gets its own request, sent asynchronously through
                    // enqueue.
                    val sender = Sender(data, token!!.token)
                    apiService.sendNotification(sender).enqueue(object : Callback<Response> {
                        override fun onResponse(call: Call<Response>, response: retrofit2.Response<Response>) {
                            val x = "onResponse: $response"
                        }
                        override fun onFailure(call: Call<Response>, t: Throwable) {}
                    })
                }
            }
            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }

    /**
     * The content root's window token is used, so the keyboard is hidden whichever view has focus;
     * flag 0 sets no extra hide options.
     */
    fun hideKeyboard(activity: Activity) {
        val view = activity.findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
