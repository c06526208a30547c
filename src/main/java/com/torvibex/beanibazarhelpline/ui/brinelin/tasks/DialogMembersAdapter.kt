/*
 * Binds team members into checkable rows and keeps the checked members as a list of Assignee
 * objects. Each bind builds an Assignee from the member's docId, level and picture, sets the
 * checkbox from the current selection, and wires the checkbox click to add or remove that
 * Assignee. At the end of every bind the whole selection list is pushed to the registered
 * AssigneeMemberInterface. The listener must therefore be set with setOnAssigneeClickListener
 * before the list is first shown.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Assignee
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class DialogMembersAdapter(var members: List<TeamMember>) :
    RecyclerView.Adapter<DialogMembersAdapter.MembersViewHolder>() {

    private var assigneeMemberListener: AssigneeMemberInterface? = null

    /**
     * The adapter owns this selection, and it outlives the view holders, so checks survive
     * scrolling. It is also the same list object that is handed to the listener.
     */
    private var assingess: MutableList<Assignee> = mutableListOf()


    override fun getItemCount(): Int = members.size

    fun setOnAssigneeClickListener(onClickListener: AssigneeMemberInterface) {
        assigneeMemberListener = onClickListener
    }

    override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
        val member: TeamMember? = members[position]
        // A new Assignee is built on every bind, so selection is matched by docId rather than by
        // instance.
        val assignee: Assignee = Assignee()
        if (member != null) {

            assignee.docId = member.docId
            assignee.lvl = member.level

            member.name.let {
                if (it != null) {
                    holder.memberName.text = it
                }
            }

            val profilePic = member.profilePic
            if (profilePic != null) {
                assignee.profilePic = member.profilePic
                Picasso.get().load(profilePic).resize(50, 50).placeholder(R.color.light)
                    .into(holder.profilePic)
            }

            // A recycled holder keeps the previous row's checkbox state, so the state is reset
            // here. For example, a holder reused for a member whose docId is already selected
            // comes back checked.
            holder.checkbox.isChecked = assingess.any { it.docId == assignee.docId }

            // A new listener replaces the one left from the holder's previous row, so a click acts
            // on this row's assignee.
            holder.checkbox.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View?) {
                    // The checkbox toggles itself before onClick runs, so isChecked already shows
                    // the new state: checked adds this assignee, and unchecked removes every entry
                    // with this docId.
                    if (holder.checkbox.isChecked) {
                        assingess.add(assignee)
                    } else {
                        holder.checkbox.isChecked = false
                        assingess.removeAll { it.docId == assignee.docId }
                    }
                }
            })
        }

        // Runs even when the member is null and passes the live list, so the listener holds a
        // reference that later clicks keep up to date.
        assigneeMemberListener!!.passingAssigneeMember(assingess)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersViewHolder {
        return MembersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.dialog_members_row_item,
                parent,
                false
            )
        )
    }


    inner class MembersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var profilePic: CircleImageView = itemView.findViewById(R.id.member_profile_pic)
        var memberName: TextView = itemView.findViewById(R.id.member_name)
        var checkbox: AppCompatCheckBox = itemView.findViewById(R.id.checkbox)
    }

    interface AssigneeMemberInterface {
        fun passingAssigneeMember(assignee: List<Assignee>)
    }
}
