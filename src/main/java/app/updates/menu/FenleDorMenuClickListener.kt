/*
 * Builds a popup for one FenleDor item and saves that item into the signed-in user's bookmark
 * collection when the bookmark entry is picked. The Firestore write runs asynchronously, and the
 * menu callback returns before it finishes. The toast that reports success or failure appears
 * later, from the completion listener, which reads the fragment's activity again at that point.
 */
package app.updates.menu

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.ui.main.updates.UpdatesAdapter
import app.common.util.helpers._getUserCollection

class FenleDorMenuClickListener(
    val owner: UpdatesAdapter,
    val holder: UpdatesAdapter.AllFenleDorViewHolder,
    val circular: FenleDor
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val popupMenu = PopupMenu(owner.fragment.activity!!, holder.moreIcon)
        popupMenu.inflate(R.menu.all_offer_menu)
        // Only the bookmark and report ids return true, which claims the selection; any other item
        // id returns false, leaving that item unhandled here.
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.offer_bookmark -> {
                    // The target document is named by circular.documentId, so an id of "x1"
                    // addresses document x1 in the collection returned for mybookmarks.
                    _getUserCollection(
                        owner.fragment.currentUser!!,
                        owner.fragment.db.collection("users"),
                        "mybookmarks"
                    ).document(circular.documentId)
                        .set(circular).addOnCompleteListener { task ->

                            if (task.isSuccessful) {
                                Toast.makeText(
                                    owner.fragment.activity!!,
                                    "Bookmarked",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {

                                Toast.makeText(
                                    owner.fragment.activity!!,
                                    "Failed to add",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        }
                    true

                }
                R.id.offer_report -> {
                    true
                }
                else -> false

            }
        }
        popupMenu.show()
    }
}
