package app.fenledor.listeners

import android.content.Intent
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity

/**
 * Forwards an offer-list tap to a new detail screen for that offer.
 */
class OfferClickForwarder(val activity: UpdatesFenledorActivity) : HomeOfferListAdapter.HomeOfferListClick

{
   override fun homeOfferListItem(position: Int) {
        // The position must be a valid index into offers, and the cast throws if that item is not
        // a FenleDor.
        val offer = activity.upNextList[position] as FenleDor

        val intent = Intent(activity, UpdatesFenledorActivity::class.java)
        intent.putExtra("docId", offer.getDocumentId())
        activity.startActivity(intent)
        // Finishing the current screen keeps detail screens from stacking up as offers are opened
        // one after another.
        activity.finish()

    }
}
