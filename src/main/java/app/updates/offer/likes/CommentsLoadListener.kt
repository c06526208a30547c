/*
 * Handles a one-time comments fetch by appending each mappable document to a caller-supplied list,
 * then showing the count and binding that list to the comment list through a new adapter.
 */
package app.updates.offer.likes

import com.torvibex.beanibazarhelpline.model.Comment
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.CommentsAdapter
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.android.synthetic.main.activity_updates_offer.*

class CommentsLoadListener(val activity: UpdatesOfferActivity, val comments:MutableList<Comment>) :
    OnCompleteListener<QuerySnapshot> {
    override fun onComplete(it: Task<QuerySnapshot>) {

        if (it.isSuccessful){
            // An empty or failed result leaves the label and list untouched.
            if (!it.result!!.documents.isEmpty()){
                for (commx in it.result!!.documents){
                    val comment = commx.toObject(Comment::class.java)
                    if (comment != null){
                        // Adds to the shared list, so comments already in it stay and appear ahead
                        // of these.
                        comments.add(comment)
                    }
                }
                activity.comments_count_text.text = "Comments ${it.result!!.documents.size}"
                val adapter = CommentsAdapter(comments)
                activity.comment_recyclerview.adapter = adapter
            }
        }
    }
}
