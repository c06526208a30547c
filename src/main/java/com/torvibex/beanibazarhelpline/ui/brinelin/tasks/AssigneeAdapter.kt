/*
 * Shows a row of round profile pictures, one for each assignee in the list given to the
 * constructor. onCreateViewHolder inflates the assign_round_image layout for each cell, and
 * onBindViewHolder loads that assignee's picture into it with Picasso. The list is read by
 * position, so the item count and the binding both follow whatever list assingees holds at the
 * time.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.tasks

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Assignee
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

class AssigneeAdapter(var assingees: List<Assignee>) : RecyclerView.Adapter<AssigneeAdapter.MembersViewHolder>() {
    override fun getItemCount(): Int = assingees.size

    override fun onBindViewHolder(holder: MembersViewHolder, position: Int) {
        val assignee: Assignee = assingees[position]
        if (assignee != null) {
            val profilePic = assignee.profilePic
            if (profilePic != null) {
                // Only non-null picture values are loaded, and the light colour fills the image
                // while Picasso fetches it.
                Picasso.get().load(profilePic).placeholder(R.color.light).into(holder.profilePic)
            }

        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the inflated cell to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MembersViewHolder {
        return MembersViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.assign_round_image,
                parent,
                false
            )
        )
    }

    inner class MembersViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var profilePic: CircleImageView = itemView.findViewById(R.id.member_profile_pic)
    }

}
