/*
 * Binds a list of Comment objects to comment_row_item rows, one row per entry in list order.
 * onCreateViewHolder inflates a row, and CommentHolder looks its four views up once. After that,
 * onBindViewHolder only copies fields from the comment at the given position into those views.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates.offer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.utils.TimeAgo
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Shows the comments of an update, in the order given, each with its writer's picture and name.
 */
class CommentsAdapter(private val comments: List<Comment>) : RecyclerView.Adapter<CommentsAdapter.CommentHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder =
        CommentHolder(LayoutInflater.from(parent.context).inflate(R.layout.comment_row_item, parent, false))

    override fun getItemCount() = comments.size

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val comment = comments[position]
        // Rows are recycled, so each branch must set an image. In the else branch, a pending
        // Picasso load for an earlier comment is cancelled before the default icon is set;
        // otherwise that load could replace the icon when it finishes.
        if (!comment.image.isNullOrEmpty()) {
            Picasso.get().load(comment.image).placeholder(R.drawable.ic_account_circle_black_24dp).into(holder.image)
        } else {
            Picasso.get().cancelRequest(holder.image)
            holder.image.setImageResource(R.drawable.ic_account_circle_black_24dp)
        }
        holder.name.text = comment.name
        holder.text.text = comment.comment
        holder.time.text = TimeAgo.getTimeAgo(comment.date.time)
    }

    class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: CircleImageView = view.findViewById(R.id.comment_user_image)
        val name: TextView = view.findViewById(R.id.comment_user_name)
        val text: TextView = view.findViewById(R.id.comment_text)
        val time: TextView = view.findViewById(R.id.comment_time)
    }
}
