/*
 * After the first save succeeds, it hides the progress bar and writes the fragment's helpline a
 * second time under the current user's myhelplines collection, keyed by the same documentId, with
 * HelplineAddedListener registered for that write's success.
 */
package app.helpline.add.callbacks

import android.view.View
import android.widget.ProgressBar
import app.common.util.helpers._getUserCollection
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment
import com.google.android.gms.tasks.OnSuccessListener

class HelplineSaveListener(val fragment: AddHelplineFragment, val documentId: String):
    OnSuccessListener<kotlin.Any?> {

    override fun onSuccess(it: kotlin.Any?) {
        fragment.requireView().findViewById<ProgressBar>(R.id.add_helpline_progressbar).visibility = View.GONE
        fragment.db.collection("users").let { usersCollection ->
            val mHelpline = fragment.mFirebaseUser?.let { currentUser ->
                _getUserCollection(currentUser, usersCollection, "myhelplines")
                    .document(documentId)
            }
            // With no signed-in user, mHelpline is null and !! throws here.
            mHelpline!!.set(fragment.helpline!!)
                .addOnSuccessListener(HelplineAddedListener<Void>(this))
        }
    }
}
