/*
 * RecyclerView adapter that shows team members from a list the caller passes in, one
 * members_row_item row per entry, and reports row taps by position to a single optional listener.
 * Each view holder looks up its five views once, when it is created, and registers itself as the
 * row's click handler. onBindViewHolder then fills those views from the member at the bound
 * position.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.members

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The list is held by reference, so a caller that changes it must notify the adapter itself.
 */
class MembersAdapter(private var members: MutableList<TeamMember>) :
    RecyclerView.Adapter<MembersAdapter.MembersViewHolder>() {

    override fun getItemCount(): Int {
        return members.size
    }

    private var memberClickListener: OnItemMemberClickListener? = null

    fun setOnItemStageClickListener(
        clickListener: OnItemMemberClickListener
    ) {
        memberClickListener = clickListener
    }

    /**
     * A null field leaves its view unchanged, so a recycled row can keep the text or image of a
     * member bound to it earlier.
     */
    override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
        val member = members[position]
        member.name?.let { holder.memberName.text = it }
        member.category?.let { holder.memberCategory.text = it }
        member.level?.let { holder.memberLevel.text = it }
        member.points?.let { holder.memberPoints.text = it }
        member.profilePic?.let {
            Picasso.get()
                .load(it)
                .placeholder(R.color.light)
                .into(holder.profilePic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersViewHolder {
        val inflater1 = LayoutInflater.from(parent.context)
        val view = inflater1.inflate(R.layout.members_row_item, parent, false)
        return MembersViewHolder(view)
    }

    inner class MembersViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var profilePic : CircleImageView = view.findViewById(R.id.member_profile_pic)
        var memberName : TextView= view.findViewById(R.id.member_name)
        var memberCategory : TextView = view.findViewById(R.id.member_category)
        var memberLevel : TextView= view.findViewById(R.id.member_level)
        var memberPoints : TextView = view.findViewById(R.id.member_points)

        init {
            view.setOnClickListener(this)
        }

        /**
         * Taps are ignored until a listener is set. The position is read before
         * notifyDataSetChanged is called, and NO_POSITION, which RecyclerView reports for a row
         * that is being removed or not yet laid out, is skipped.
         */
        override fun onClick(v: View?) {
            if (memberClickListener != null) {
                val position = adapterPosition
                notifyDataSetChanged()
                if (position != RecyclerView.NO_POSITION) {
                    memberClickListener?.onItemClick(position)
                }
            }
        }
    }

    interface OnItemMemberClickListener {
        fun onItemClick(position: Int)
    }

}
