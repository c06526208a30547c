/*
 * Keeps the comment list on an UpdatesResultActivity in step with a live Firestore query. Each
 * snapshot event is rebuilt into a fresh Comment list, and then the count label and the
 * RecyclerView adapter on the activity are replaced. Because the whole list is rebuilt on every
 * event, repeated snapshots never pile up duplicate entries.
 */
package app.updates.result.likes

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class CommentsListener<T>(val activity: UpdatesResultActivity) : EventListener<T> {
    override fun onEvent(t: T?, e: FirebaseFirestoreException?) {
        // The generic value is cast to a QuerySnapshot, so this listener only works when it is
        // registered on a query; any other snapshot type would throw here.
        val value = t as QuerySnapshot?

        // On a listener error the current comments stay as they are
        if (e != null) {
            return
        }

        // A new list per event means the previous snapshot's comments are dropped, not appended
        // to.
        val comments: MutableList<Comment> = ArrayList()
        if (value != null) {
            // An empty snapshot also resets the count and adapter, so deleting the last comment
            // clears the list.
            for (s in value.documents) {
                val comment = s.toObject(Comment::class.java)

                if (comment != null) {
                    comments.add(comment)

                }
            }
            val countText = activity.findViewById<TextView>(R.id.comments_count_text)
            // The count comes from the raw document count, so a document that fails to map to a
            // Comment is still counted but not shown.
            countText.text = "Comments " + value.documents.size
            // A new adapter on every event replaces the whole list on screen.
            val adapter = CommentsAdapter(comments)
            val recyclerView = activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
            recyclerView.adapter = adapter

        }
    }

}
