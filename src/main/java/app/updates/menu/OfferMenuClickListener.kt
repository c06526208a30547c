/*
 * Attaches bookmark behaviour to an Offer card. A popup built from all_offer_menu opens under the
 * holder's more icon, and choosing bookmark copies the Offer into the current user's mybookmarks
 * collection. The Event, FenleDor, Notice and Result listeners here follow the same flow and
 * differ only in holder and model type.
 */
package app.updates.menu

import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.ui.main.updates.UpdatesAdapter
import app.common.util.helpers._getUserCollection

class OfferMenuClickListener(
    val owner: UpdatesAdapter,
    val holder: UpdatesAdapter.AllOffersViewHolder,
    val offer: Offer
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val popupMenu = PopupMenu(owner.fragment.activity!!, holder.moreIcon)
        popupMenu.inflate(R.menu.all_offer_menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.offer_bookmark -> {
                    // currentUser!! requires a signed-in user; without one the handler throws
                    // before any write starts.
                    _getUserCollection(
                        owner.fragment.currentUser!!,
                        owner.fragment.db.collection("users"),
                        "mybookmarks"
                    ).document(offer.documentId)
                        .set(offer).addOnCompleteListener { task ->

                            if (task.isSuccessful) {
                                // The context for this toast is read when the write completes, not
                                // when the menu item was tapped.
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
                    // Returning true right after starting the write marks the item handled without
                    // waiting for the result.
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
