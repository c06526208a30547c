/*
 * Listens to a live comments query and, on each snapshot, rebuilds the whole comment list,
 * refreshes the count label and sets a fresh adapter on the activity's comment list.
 */
package app.updates.offer.likes

import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.android.synthetic.main.activity_updates_offer.*

class CommentsListener(val activity: UpdatesOfferActivity):EventListener<QuerySnapshot> {
    override fun onEvent(querySnapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        // Errors are ignored, so the screen keeps its last shown comments and count.
        if (e == null){

            val commentList = mutableListOf<Comment>()
            if (querySnapshot != null){
                // Documents that map to null are skipped.
                for (commx in querySnapshot.documents){
                    val comment = commx.toObject(Comment::class.java)
                    if (comment != null){
                        commentList.add(comment)
                    }
                }

                activity.comments_count_text.text = "Comments ${querySnapshot.documents.size}"
                // A new adapter replaces the old one on each event rather than updating it.
                val adapter = CommentsAdapter(commentList)
                activity.comment_recyclerview.adapter = adapter

            }


        }
    }
}
