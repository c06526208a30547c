/*
 * Handles taps in the "up next" list by opening the tapped event in a new UpdatesEventActivity and
 * closing the current one.
 */
package app.updates.event.likes

import android.content.Intent

import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity

class OfferClickListener(val activity: UpdatesEventActivity):
    HomeOfferListAdapter.HomeOfferListClick {
    override fun homeOfferListItem(position: Int) {
        // Position indexes activity.upNextEvents directly. The cast throws if that entry is not an
        // Event.
        val offerList: Event = activity.upNextEvents[position] as Event
        val intent = Intent(activity, UpdatesEventActivity::class.java)
        intent.putExtra("docId", offerList.documentId)
        activity.startActivity(intent)
        // Finishing the current screen keeps one event screen open, so Back skips the event just
        // left.
        activity.finish()
    }
}
