/*
 * Shows team members from Firestore in a list and lets admins add or edit them. onCreateView reads
 * the admin flag, sets up the add button and swipe-to-refresh, then calls loadMembers. That call
 * empties the shared members list and refills it from the users collection, highest level first.
 * Item clicks index into that same list.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.android.synthetic.main.fragment_members.*
import kotlinx.android.synthetic.main.fragment_members.view.*

class MembersFragment : Fragment(), MembersAdapter.OnItemMemberClickListener {

    val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    var members: MutableList<TeamMember> = ArrayList()

    // Set in onCreateView before any click can read it; false keeps the add button hidden and
    // makes item clicks do nothing.
    var isAdmin = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_members, container, false)

        isAdmin = activity!!.getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE).getBoolean("ALPHA_MEMBER_ADMIN", false)


        if (isAdmin) {
            root.fab.show()
            root.fab?.setOnClickListener {
                startActivity(Intent(activity, AddMemberActivity::class.java))
            }
        }

        root.members_rv ?. setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(activity)
        root.members_rv ?.layoutManager = layoutManager

        loadMembers()

        root. swipe_to_refresh ?.setOnRefreshListener {
            loadMembers()
        }

        return root
    }

    fun loadMembers() {
        // Clearing the list and notifying the adapter first keeps the old adapter from showing
        // stale rows while the query runs.
        if (members.isNotEmpty()) {
            members.clear()
            members_rv?.adapter?.notifyDataSetChanged()
        }

        // The spinner is switched off only when the query returns at least one document.
        swipe_to_refresh ?.isRefreshing = true
        db.collection("itSupport")
            .document("team_alpha")
            .collection("users")
            .orderBy("level", Query.Direction.DESCENDING)
            .get()
            .addOnSuccessListener { querySnapshot ->
                if (!querySnapshot.isEmpty) {
                    swipe_to_refresh ?.isRefreshing = false
                    for (doc in querySnapshot) {
                        val member = doc.toObject(TeamMember::class.java)
                        // toObject fills only the document's fields, so the document id is copied
                        // in separately.
                        member.docId = doc.id
                        members.add(member)
                    }

                    // The adapter wraps the same members list, so adapter positions match indices
                    // in members.
                    val adapter = MembersAdapter(members)
                    adapter.setOnItemStageClickListener(this)
                    members_rv?.adapter = adapter

                }
            }
    }

    // position comes from the adapter, so it indexes members directly.
    override fun onItemClick(position: Int) {
        if (isAdmin) {
            val intent = Intent(activity!!, AddMemberActivity::class.java)
            intent.putExtra("member", members.get(position))
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
