package app.notice.listeners

import android.content.Intent
import com.torvibex.beanibazarhelpline.adapters.HomeOfferListAdapter
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity.NoticeListSection

class NoticeClickListener(private val listSection: NoticeListSection) : HomeOfferListAdapter.HomeOfferListClick {
    /**
     * position indexes upNextNotices, so it must match the adapter's ordering of that same list.
     */
    override fun homeOfferListItem(position: Int) {
        val notice: Notice = listSection.activity.upNextNotices.get(position) as Notice
        val intent = Intent(listSection.activity, UpdatesNoticeActivity::class.java)
        intent.putExtra("docId", notice.documentId)
        listSection.activity.startActivity(intent)
        // The current detail screen is finished so opening notices from up-next replaces it
        // instead of stacking screens.
        listSection.activity.finish()
    }
}
