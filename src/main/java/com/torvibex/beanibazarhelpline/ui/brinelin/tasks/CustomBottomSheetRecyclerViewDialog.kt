/*
 * Bottom sheet that lets the user pick team members as task assignees and hands the picks back to
 * the hosting activity. onAttach captures the activity as the receiver. onCreateView sets up the
 * list, shows a progress bar and fetches one Firestore team's users, passing the result to
 * TeamMembersLoadListener along with this dialog and its view. Because the sheet implements
 * DialogMembersAdapter.AssigneeMemberInterface, a member adapter can report its selection through
 * passingAssigneeMember, which stores it in assignees. The save button then forwards that list to
 * the activity and closes the sheet, while cancel only closes it.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Assignee
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.torvibex.beanibazarhelpline.utils.RoundedBottomSheetFragment
import com.google.firebase.firestore.FirebaseFirestore

import app.task.callbacks.ProgressFailureListener
import app.task.callbacks.TeamMembersLoadListener

class CustomBottomSheetRecyclerViewDialog : RoundedBottomSheetFragment(),
    DialogMembersAdapter.AssigneeMemberInterface {


    /**
     * Receives the saved selection. It is assigned only in onAttach, and only when the host
     * activity implements OnAssingeeMembersSelected.
     */
    private lateinit var onAssingeeMembersSelected: OnAssingeeMembersSelected

    val firestore = FirebaseFirestore.getInstance()
    var members: MutableList<TeamMember> = mutableListOf()
    /**
     * Latest selection reported by the member adapter. It starts empty, so saving before any
     * report closes the sheet without calling the host.
     */
    var assignees: List<Assignee> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            onAssingeeMembersSelected = activity as OnAssingeeMembersSelected
        } catch (e: ClassCastException) {
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.custom_members_dialog, container, false)

            // Drops the dialog's title bar, and does so during onCreateView, before the dialog
            // window is shown.
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)


        view.findViewById<RecyclerView?>(R.id.dialog_members_rv).let {
            it?.setHasFixedSize(true)
        }
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(activity)

        view.findViewById<RecyclerView?>(R.id.dialog_members_rv).let {
            it?.layoutManager = linearLayoutManager
        }

        // Empties members before the new fetch starts, so entries from an earlier view of this
        // fragment are not kept.
        if (!members.isEmpty())
            members.clear()

        // The spinner is made visible before the request starts, and both Firestore listeners
        // below are given this view.
        view.findViewById<ProgressBar>(R.id.progress_bar)
            .visibility = View.VISIBLE
        // Reads every document of the users collection under itSupport/team_alpha once. Success
        // and failure are handled by the two listener objects, not inside this method.
        firestore.collection("itSupport")
            .document("team_alpha").collection("users")
            .get()
            .addOnSuccessListener(
               TeamMembersLoadListener(this@CustomBottomSheetRecyclerViewDialog,view))
            .addOnFailureListener(
                ProgressFailureListener(view)
            )

        // Both buttons share one listener class and differ only in the action code taken from the
        // companion object: 0 closes and 1 saves.
        view.findViewById<ImageView>(R.id.dialog_cancel).setOnClickListener(
            DialogButtonClickListener(
                closeCustomDialog,
                this
            )
        )
        view.findViewById<Button>(R.id.dialog_save).setOnClickListener(
            DialogButtonClickListener(
                saveDateCustomDialog,
                this
            )
        )

        return view
    }

    class DialogButtonClickListener(
        private val action: Int,
        private val owner: CustomBottomSheetRecyclerViewDialog
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (action) {
                0 -> {
                    owner.dialog?.dismiss()
                }
                // On save, a non-empty selection is sent to the host before the sheet is
                // dismissed. An empty selection only dismisses, so the host is not called.
                1 -> {
                    if (!owner.assignees.isEmpty()) {
                        owner.onAssingeeMembersSelected.sentAssignMembers(owner.assignees)
                        owner.dialog?.dismiss()
                    } else {
                        owner.dialog?.dismiss()

                    }

                }
                else -> throw NullPointerException()
            }
        }
    }


    companion object {
        private const val closeCustomDialog: Int = 0
        private const val saveDateCustomDialog: Int = 1
    }

    interface OnAssingeeMembersSelected {
        fun sentAssignMembers(assignees: List<Assignee>)
    }

    /**
     * Keeps the reference it is given rather than a copy, so when the adapter passes its own
     * mutable list, later checkbox changes appear here without another call.
     */
    override fun passingAssigneeMember(assignee: List<Assignee>) {
        assignees = assignee
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
