/*
 * When an up-next item is clicked, opens a new UpdatesResultActivity for that result's document id
 * and closes the current one.
 */
package app.updates.result.likes

import android.content.Intent

import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Result
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity

class HomeOfferClickListener(val activity: UpdatesResultActivity) : HomeOfferListAdapter.HomeOfferListClick {
    override fun homeOfferListItem(pos: Int) {
        // pos must be a valid index into activity.upNextResults, and the element there must be a
        // Result, or the cast throws.
        val upNextResult = activity.upNextResults[pos] as Result

        val intent = Intent(activity, UpdatesResultActivity::class.java)
        intent.putExtra("docId", upNextResult.documentId)
        activity.startActivity(intent)
        // Finishing the current screen stops the back stack from growing with each hop.
        activity.finish()
    }

}
