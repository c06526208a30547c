/*
 * Keeps the comment section in step with a live Firestore query. Each snapshot event builds a
 * fresh Comment list from every document, then replaces the count text and the RecyclerView
 * adapter. The list is new on every event, so unlike the one-time loader nothing carries over from
 * earlier snapshots.
 */
package app.fenledor.listeners

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class CommentsQueryListener(val activity: UpdatesFenledorActivity) : EventListener<QuerySnapshot>

{
    override fun onEvent(querySnapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // An event carrying an exception is ignored, so the screen keeps showing the last good
        // snapshot.
        if (e == null) {
            val comments = ArrayList<Comment>()

            // A null snapshot leaves the views untouched. An empty snapshot, by contrast, sets
            // "Comments 0" and an empty adapter.
            if (querySnapshot != null) {
                for (documentSnapshot in querySnapshot.getDocuments()) {
                    val comment = documentSnapshot.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }

                val comment_count = activity.findViewById<TextView>(R.id.comments_count_text)
                comment_count.setText("Comments " + querySnapshot.getDocuments().size)

                // A new adapter is attached on every event instead of updating the old one, which
                // replaces the whole list each time.
                val commentsAdapter = CommentsAdapter(comments)
                val comment_rview = activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
                comment_rview.adapter = commentsAdapter
            }
        }
    }
}
