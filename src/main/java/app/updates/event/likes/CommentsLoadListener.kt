/*
 * Fills the event screen's comment list from a one-time Firestore query. Each document that maps
 * to a Comment is appended to the caller's list. The count label and the RecyclerView adapter are
 * then refreshed from that list.
 */
package app.updates.event.likes

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

/**
 * The comments list is owned by the caller and only ever appended to, so a second completion on
 * the same list shows old and new comments together.
 */
class CommentsLoadListener(
    val activity: UpdatesEventActivity,
    val comments: MutableList<Comment>) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(it: Task<QuerySnapshot>) {
        if (it.isSuccessful) {
            // An empty result or a failed task changes nothing, so the count label and the adapter
            // keep whatever they showed before.
            if (!it.result!!.documents.isEmpty()) {
                for (document in it.result!!.documents) {
                    val comment = document.toObject(Comment::class.java)
                    if (comment != null) {
                        comments.add(comment)
                    }
                }
                val loaders =
                    activity.findViewById<TextView>(R.id.comments_count_text)
                // The count uses the raw document total, not the mapped list. For example, five
                // documents with one failing to map give four new comments but the text "Comments
                // 5".
                loaders.text = "Comments " + it.result!!.documents.size
                val AreaInfoAdapter =
                    CommentsAdapter(comments)
                val recyclerView =
                    activity.findViewById<RecyclerView>(R.id.comment_recyclerview)
                recyclerView.adapter = AreaInfoAdapter
            }
        }
    }
}
