/*
 * Keeps the event screen's comment list in step with a live Firestore query. Each snapshot is
 * mapped to Comment objects in a fresh list. That list replaces the adapter, and the count label
 * is rewritten.
 */
package app.updates.event.likes

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class CommentsSnapshotListener(val activity: UpdatesEventActivity):
    EventListener<QuerySnapshot> {
    /**
     * A non-null exception or a null snapshot leaves the current list and count untouched until
     * the next event arrives.
     */
    override fun onEvent(
        snapshot: QuerySnapshot?,
        exception: FirebaseFirestoreException?
    ) {
        if (exception == null) {
            // A new list is built on every event rather than added to, so each snapshot shows
            // exactly the current query result with no duplicates from earlier events.
            val comments = ArrayList<Comment>()
            if (snapshot != null) {
                // An empty snapshot also resets the count and adapter, so deleting the last
                // comment clears the list.
                for (document in snapshot.documents) {
                    val comment = document.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }
                val countText = activity.findViewById<TextView>(R.id.comments_count_text)
                // As in the one-shot loader, the label counts every document, including any that
                // did not map to a Comment.
                countText.text = "Comments " + snapshot.documents.size
                val adapter = CommentsAdapter(comments)
                val recyclerView =
                    activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
                recyclerView.adapter = adapter
            }
        }
    }
}
