/*
 * Listens to a live Firestore query of comments and, on each snapshot, rebuilds the comment list
 * and count shown on the notice screen. Every event builds a fresh list and a new CommentsAdapter,
 * so the screen reflects just the latest snapshot rather than adding to earlier ones.
 */
package app.notice.listeners

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class CommentsListener(private val activity: UpdatesNoticeActivity) : EventListener<QuerySnapshot?>{
    override fun onEvent(querySnapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // Events carrying an error, or a null snapshot, are ignored and leave whatever was shown
        // before.
        if (e == null) {
            val comments = mutableListOf<Comment>()
            if (querySnapshot != null) {
                // An empty result also resets the count text and adapter, so removed comments no
                // longer stay on screen.
                for (qs in querySnapshot.documents) {
                    val comment: Comment? = qs.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }
                val countText: TextView = activity.findViewById(R.id.comments_count_text)
                // The count uses all documents, not mapped comments: with three documents of which
                // one fails to map, this reads "Comments 3" while two rows are shown.
                countText.text = "Comments ${querySnapshot.documents.size}"
                val adapter: CommentsAdapter = CommentsAdapter(comments)
                val recyclerView : RecyclerView = activity.findViewById(R.id.comment_recyclerview)
                recyclerView.adapter = adapter
            }
        }
    }
}
