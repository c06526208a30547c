/*
 * Lists the signed-in user's invites and history in two RecyclerViews, read from the Firestore
 * subcollections "myinvites" and "myhistory" under users/{uid}, each ordered newest first.
 * onCreate must set the user, both lists and the layout managers before the first loads run. Each
 * load clears its list, queries once asynchronously, refills the list and installs a fresh
 * adapter. Both loads share the swipe_to_refresh spinner, and pull-to-refresh runs both again.
 */
package com.torvibex.beanibazarhelpline.pharmacy

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.HistoryAdapter
import com.torvibex.beanibazarhelpline.adapters.InviteAdapter
import com.torvibex.beanibazarhelpline.adapters.InviteTeam
import com.torvibex.beanibazarhelpline.model.History
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.android.synthetic.main.activity_user_history.*

class UserHistory : AppCompatActivity() {

    // Backing lists for the two adapters. Each load clears and refills its own list, and
    // loadHistories also reads invites to decide which headers to show.
    lateinit var histories: MutableList<History>
    lateinit var invites: MutableList<InviteTeam>
    lateinit var currentUser: FirebaseUser
    lateinit var mAuth: FirebaseAuth
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    // A new adapter replaces this one after every successful load, rather than the old one being
    // notified of changes.
    var historyAdapter: HistoryAdapter? = null
    var inviteAdapter: InviteAdapter? = null
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    fun loadHistories() {

        // Both loads turn on the same spinner, and whichever callback completes first turns it off
        // while the other query may still be running.
        swipe_to_refresh.isRefreshing = true
        if (histories.size > 0) {
            histories.clear()
        }

        if (histories.isEmpty()) {
            firestore.collection("users")
                .document(currentUser.uid)
                .collection("myhistory")
                // most recent first
                .orderBy("historycreate", Query.Direction.DESCENDING)

                .get().addOnCompleteListener { it ->
                    swipe_to_refresh.isRefreshing = false
                    if (it.isSuccessful) {


                        // A missing result, or a document that toObject maps to null, makes the !!
                        // throw inside the callback.
                        for (doc in it.result!!.documents) {
                            val history = doc.toObject(History::class.java)!!
                            // The document ID is not a stored field, so it is copied onto the
                            // model here.
                            history.documentid = doc.id
                            histories.add(history)

                        }


                        // The case chosen depends on invites at the moment this callback runs.
                        // With 0 invites and 3 histories, only recyclerView shows. With 2 invites
                        // and 3 histories, earlier_text shows too. With 0 histories neither branch
                        // runs, and the views keep their previous visibility. Because the invites
                        // query runs at the same time, the outcome depends on which query finishes
                        // first.
                        if (invites.isEmpty() && histories.isNotEmpty()) {

                            this.recyclerView.visibility = View.VISIBLE

                        } else if (invites.isNotEmpty() && histories.isNotEmpty()) {
                            this.earlier_text.visibility = View.VISIBLE
                            this.recyclerView.visibility = View.VISIBLE
                        }


                        historyAdapter = HistoryAdapter(histories)

                        recyclerView.adapter = historyAdapter
                    } else {

                        swipe_to_refresh.isRefreshing = false
                        Toast.makeText(
                            this@UserHistory,
                            "Failed to load history",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
        }

    }

    fun loadInvites() {
        swipe_to_refresh.isRefreshing = true
        if (invites.size > 0) {
            invites.clear()
        }

        if (invites.isEmpty()) {
            firestore.collection("users")
                .document(currentUser.uid)
                .collection("myinvites")
                // most recent first
                .orderBy("date", Query.Direction.DESCENDING)
                .get().addOnCompleteListener { it ->
                    swipe_to_refresh.isRefreshing = false
                    if (it.isSuccessful) {


                        for (doc in it.result!!.documents) {
                            val team =
                                doc.toObject(InviteTeam::class.java)!!
                            team.docId = doc.id
                            invites.add(team)
                        }

                        // Unlike the history section, this one is hidden explicitly when the query
                        // returns no documents.
                        if (invites.isNotEmpty()){

                            this.invites_text.visibility = View.VISIBLE
                            this.recyclerView1.visibility = View.VISIBLE
                        } else{
                            this.invites_text.visibility = View.GONE
                            this.recyclerView1.visibility = View.GONE

                        }

                        // The adapter receives the activity as its context along with the shared
                        // invites list.
                        inviteAdapter = InviteAdapter(this@UserHistory, invites)

                        recyclerView1.adapter = inviteAdapter
                    } else {

                        swipe_to_refresh.isRefreshing = false
                        Toast.makeText(
                            this@UserHistory,
                            "Failed to load invites",
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_history)

        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle("Notifications")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.elevation = 8f
        mAuth = FirebaseAuth.getInstance()
        // The !! throws if no user is signed in, so this screen requires an authenticated session.
        currentUser = mAuth.currentUser!!

        // The lists must exist before loadHistories and loadInvites run, since reading an
        // uninitialized lateinit property throws.
        histories = ArrayList()
        invites = ArrayList()
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView1.setHasFixedSize(true)
        recyclerView1.layoutManager = LinearLayoutManager(this)


        loadHistories()
        loadInvites()

        // Refresh starts the invite query before the history one, the reverse of onCreate. Both
        // still complete in whatever order Firestore returns them.
        swipe_to_refresh.setOnRefreshListener {
            loadInvites()
            loadHistories()
        }


    }


}
