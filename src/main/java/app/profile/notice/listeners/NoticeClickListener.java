/*
 * Opens AddEditNotices for the tapped notice. The entry at that position is read from the
 * fragment's notices list, reached through the NoticesLoadListener that built the adapter.
 */
package app.profile.notice.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.torvibex.beanibazarhelpline.adapters.ProfileNoticesListAdapter;

public class NoticeClickListener implements ProfileNoticesListAdapter.ProfileNoticesClickListener {
    /**
     * Used only for its fragment. The adapter was built over fragment.notices, so row positions
     * match list indexes.
     */
    public final NoticesLoadListener loadListener;

    public NoticeClickListener(NoticesLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void profileNoticeClick(int position) {

        Intent intent = new Intent(loadListener.fragment.getActivity(), AddEditNotices.class);
        // Notices are sent under the same offer-prefixed keys as the fenledor edit path, including
        // the Descripiton spelling. These keys must match what AddEditNotices reads, and a
        // position outside the list throws IndexOutOfBoundsException.
        intent.putExtra("offerhelplineDocId", loadListener.fragment.notices.get(position).getHelplineDocId());
        intent.putExtra("offerDocId", loadListener.fragment.notices.get(position).getDocumentId());
        intent.putExtra("offerName", loadListener.fragment.notices.get(position).getName());
        intent.putExtra("offerUserName", loadListener.fragment.notices.get(position).getUserName());
        intent.putExtra("offerCoverImage", loadListener.fragment.notices.get(position).getCoverImage());
        intent.putExtra("offerExpireDate", loadListener.fragment.notices.get(position).getExpireDate());
        intent.putExtra("offerDescripiton", loadListener.fragment.notices.get(position).getDescription());
        intent.putExtra("offerPhone", loadListener.fragment.notices.get(position).getPhone());
        // Needs the fragment to be attached, because getActivity() returns null after detachment.
        loadListener.fragment.getActivity().startActivity(intent);


    }
}
