/*
 * Opens the tapped up-next notice in a new notice screen and closes the current one.
 */
package app.notice.listeners

import android.content.Intent
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity

class NoticeClickListener(private val activity: UpdatesNoticeActivity) : HomeOfferListAdapter.HomeOfferListClick {
    override fun homeOfferListItem(position: Int) {
        // The position indexes activity.upNextNotices; finishing afterwards keeps each hop from
        // adding to the back stack.
        val notice: Notice = activity.upNextNotices.get(position) as Notice
        val intent = Intent(activity, UpdatesNoticeActivity::class.java)
        intent.putExtra("docId", notice.documentId)
        activity.startActivity(intent)
        activity.finish()
    }
}
