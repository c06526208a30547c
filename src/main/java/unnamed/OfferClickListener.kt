/*
 * Click handler for an offer in the updates list that picks a screen by substring matches on the
 * offer's helplineDocId and otherwise falls back to the adapter's helpline profile. The checks run
 * in the order pharmacy, royalSpice, sydeRa, so the first match wins.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceFoodsActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.UpdatesAdapter

/**
 * The callback must be the UpdatesAdapter and the item an Offer.
 */
class OfferClickListener(
    @JvmField val clickType: Int,
    @JvmField val offerListCallback: Any,
    @JvmField val offerItem: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // both click types open the same screen
        if (clickType != 0 && clickType != 1)
            throw NullPointerException()
        val offer = offerItem as Offer
        val callback = offerListCallback as UpdatesAdapter
        // contains is case-sensitive. An id such as "royalSpice_12" opens RoyalSpiceFoodsActivity,
        // while "RoyalSpice_12" matches nothing and goes to startHelplineProfile.
        if (offer.helplineDocId.contains("pharmacy")) {
            // activity!! throws if the adapter's fragment is no longer attached when the click
            // arrives.
            callback.fragment.activity!!.startActivity(Intent(callback.fragment.activity!!, AddPrescriptionActivity::class.java))
        } else {
            if (offer.helplineDocId.contains("royalSpice")) {
                callback.fragment.activity!!.startActivity(Intent(callback.fragment.activity!!, RoyalSpiceFoodsActivity::class.java))
            } else {
                if (offer.helplineDocId.contains("sydeRa")) {
                    callback.fragment.activity!!.startActivity(Intent(callback.fragment.activity!!, SydeRaActivity::class.java))
                } else {
                    callback.startHelplineProfile(offer.helplineDocId, offer.category)
                }
            }
        }
    }
}
