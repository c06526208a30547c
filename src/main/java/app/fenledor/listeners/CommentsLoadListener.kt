/*
 * Handles a one-time Firestore query for comments. It maps each returned document to a Comment,
 * appends it to the list the caller passes in, then sets the count text and puts a new
 * CommentsAdapter on the comment RecyclerView. The list is appended to and never cleared here, so
 * reusing it across calls keeps the earlier entries.
 */
package app.fenledor.listeners

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class CommentsLoadListener(val activity: UpdatesFenledorActivity, val comments: MutableList<Comment>) : OnCompleteListener<QuerySnapshot>

{
   override fun onComplete(task: Task<QuerySnapshot>) {
        if (task.isSuccessful()) {
            // A failed task or an empty result leaves both the count text and the list view as
            // they were.
            if (!task.getResult()!!.getDocuments().isEmpty()) {
                for (querySnapshot in task.getResult()!!.getDocuments()) {
                    val comment = querySnapshot.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }
                val comment_count = activity.findViewById<TextView>(R.id.comments_count_text)
                // The count is this query's document total, not comments.size. If the list already
                // held 2 entries and the query returns 3, the text reads "Comments 3" while the
                // adapter shows 5 rows.
                comment_count.text = "Comments " + task.getResult()!!.getDocuments().size
                val commentsAdapter = CommentsAdapter(comments)
                val comment_rview = activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
                comment_rview.adapter = commentsAdapter
            }
        }
    }
}
