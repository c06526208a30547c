/*
 * Handles a one-time load of comments and fills the count text and list on the notice screen.
 * Parsed comments are appended to a list supplied by the caller, which the new adapter then shows.
 */
package app.notice.listeners

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

class CommentsLoadListener(private val activity: UpdatesNoticeActivity,
                                    private val comments: MutableList<Comment>) : OnCompleteListener<QuerySnapshot?> {
    override fun onComplete(task: Task<QuerySnapshot?>) {
        if (task.isSuccessful) {

            // An empty result leaves the views and the list untouched.
            if (!task.result!!.documents.isEmpty()) {
                for (qs in task.result!!.documents) {
                    val comment: Comment? = qs.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }
                val countText: TextView = activity.findViewById(R.id.comments_count_text)
                // The count comes from this result alone, while the adapter shows the whole caller
                // list, so any entries already in it appear as rows but are not counted.
                countText.text = "Comments ${task.result!!.documents.size}"
                val adapter: CommentsAdapter = CommentsAdapter(comments)
                val recyclerView : RecyclerView = activity.findViewById(R.id.comment_recyclerview)
                recyclerView.adapter = adapter
            }
        }
    }
}
