/*
 * Hosts the "City Updates" feed. After the activity is created, it sets up the toolbar and a
 * vertical list, builds a paged query over the "offers" collection with the newest first, and
 * hands it to UpdatesAdapter. A snapshot parser turns each document into one of five model classes
 * by its "type" field. The adapter calls back into this fragment for db, adapter and the view.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.model.Result
import com.firebase.ui.firestore.SnapshotParser
import com.firebase.ui.firestore.paging.FirestorePagingAdapter
import com.firebase.ui.firestore.paging.FirestorePagingOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

class UpdatesFragment : Fragment() {
    /**
     * UpdatesAdapter deletes expired offers through this instance.
     */
    var db = FirebaseFirestore.getInstance()
    val currentUser = FirebaseAuth.getInstance().currentUser
    /**
     * Assigned in onActivityCreated; the adapter's retries and the refresh listener read it.
     */
    lateinit var adapter: FirestorePagingAdapter<Any, RecyclerView.ViewHolder>
    /**
     * Runs after onCreateView, so requireView() returns the inflated layout. The casts throw if
     * the host is not an AppCompatActivity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity?)!!.setSupportActionBar(
                requireView().findViewById<Toolbar>(R.id.toolbar)
        )
        (activity as AppCompatActivity?)!!.supportActionBar!!.title = "City Updates"

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // All five item kinds live in this one collection and are told apart only by their type
        // field. Firestore's orderBy leaves out documents that lack offerCreateDate.
        val query = db.collection("offers").orderBy("offerCreateDate", Query.Direction.DESCENDING)

        // The first load asks for about 4 documents and each later page for 3.
        val config = PagedList.Config.Builder()
                .setInitialLoadSizeHint(4)
                .setPageSize(3)
                .setEnablePlaceholders(false)
                .build()

        val options = FirestorePagingOptions.Builder<Any>()
                .setLifecycleOwner(activity!!)
                .setQuery(query, config, object : SnapshotParser<Any> {
                    // Copies snapshot.id into documentId because toObject maps only the document's
                    // fields. A type matching none of the five returns an empty string instead of
                    // a model.
                    override fun parseSnapshot(snapshot: DocumentSnapshot): Any {
                        if (snapshot["type"] == "offer") {
                            val offer = snapshot.toObject(Offer::class.java)
                            offer!!.documentId = snapshot.id
                            return offer
                        } else if ((snapshot["type"]) == "event") {
                            val event = snapshot.toObject(Event::class.java)
                            event!!.documentId = snapshot.id
                            return event
                        } else if (snapshot["type"] == "notice") {
                            val notice = snapshot.toObject(Notice::class.java)
                            notice!!.documentId = snapshot.id
                            return notice
                        } else if (snapshot["type"] == "result") {
                            val result = snapshot.toObject(Result::class.java)
                            result!!.documentId = snapshot.id
                            return result
                        } else if (snapshot["type"] == "fenledor") {
                            val fenleDor = snapshot.toObject(FenleDor::class.java)
                            fenleDor!!.documentId = snapshot.id
                            return fenleDor
                        }
                        return ""
                    }
                }).build()

        adapter = UpdatesAdapter(this, options)
        recyclerView.adapter = adapter

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)
        // refresh() reloads from the first page, and the adapter's LOADING_INITIAL handler shows
        // the spinner until a later state clears it.
        swipeRefreshLayout.setOnRefreshListener { adapter.refresh() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_updates, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
