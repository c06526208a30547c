/*
 * Handles a one-time Firestore query for comments. Each document is mapped to a Comment and
 * appended to a caller-supplied list. That list is then shown through a new adapter on the
 * activity, and the comment count is written to its label. A failed task, or a result with no
 * documents, leaves the screen untouched.
 */
package app.updates.result.likes

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

/**
 * The comments list belongs to the caller and is only appended to, so running this twice with the
 * same list shows every comment twice.
 */
class CommentsLoadListener(val activity: UpdatesResultActivity, val comments: MutableList<Comment>) : OnCompleteListener<QuerySnapshot?> {
    override fun onComplete(task: Task<QuerySnapshot?>) {
        if (task.isSuccessful) {
            if (task.result!!.documents
                            .isNotEmpty()
            ) {

                for (s in task.result!!.documents) {
                    val comment = s.toObject(Comment::class.java)

                    if (comment != null) {
                        comments.add(comment)

                    }
                }
                val getCommentsCount = activity.findViewById<TextView>(R.id.comments_count_text)
                // The count uses this result's document count, not the list size, so the two
                // differ if the list already held entries.
                getCommentsCount.text = "Comments " + task.result!!.documents.size
                val adapter2 = CommentsAdapter(comments)
                val getRecyclerComment = activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
                getRecyclerComment.adapter = adapter2
            }
        }
    }

}
