/*
 * Opens a tapped related offer in a new instance of the offer screen, passing its document id
 * under "docId".
 */
package app.updates.offer.likes

import android.content.Intent

import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity

class HomeOfferClickListener(val activity: UpdatesOfferActivity): HomeOfferListAdapter.HomeOfferListClick {

    override fun homeOfferListItem(position: Int) {
        val upNextOffers = activity.upNextOffers[position] as Offer
        val intent = Intent(activity, UpdatesOfferActivity::class.java)
        intent.putExtra("docId",upNextOffers.documentId)
        activity.startActivity(intent)
        // Finishing the current screen makes the new one replace it instead of stacking on top.
        activity.finish()
    }
}
