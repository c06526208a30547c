/*
 * Opens the detail screen for a tapped bookmark row. It reads the item at the tapped position from
 * the bookmarks list of the fragment reached through the load listener. The item's runtime class
 * picks the detail activity, and the item's document id is passed as the "docId" extra. Items of
 * any class other than the five checked are ignored, so a tap on them does nothing.
 */
package bookmarks.ui;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;

public class BookmarkItemClickListener implements AllBookmarksListAdapter.AllOfferListItemClick {

    /**
     * Load listener that built the adapter; through it this class reaches the fragment whose
     * bookmarks list backs the adapter positions.
     */
    public final BookmarksLoadListener fragment;

    public BookmarkItemClickListener(BookmarksLoadListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void allOfferItemClick(int position) {
        // The position must index the same list the adapter was built from. Each branch repeats
        // one pattern: cast the element, build an explicit intent for the matching Updates
        // activity, attach the document id, and start it.
        if (fragment.fragment.bookmarks.get(position) instanceof Event) {
            Event event = (Event) fragment.fragment.bookmarks.get(position);
            Intent intent = new Intent(fragment.fragment.getActivity(), UpdatesEventActivity.class);
            // The id was set from the Firestore snapshot id when BookmarksLoadListener built this
            // item.
            intent.putExtra("docId", event.getDocumentId());
            // The launch goes through the fragment's own startActivity, not through its activity.
            fragment.fragment.startActivity(intent);

        } else if (fragment.fragment.bookmarks.get(position) instanceof Notice) {
            Notice notice = (Notice) fragment.fragment.bookmarks.get(position);
            Intent intent = new Intent(fragment.fragment.getActivity(), UpdatesNoticeActivity.class);
            intent.putExtra("docId", notice.getDocumentId());
            fragment.fragment.startActivity(intent);

        } else if (fragment.fragment.bookmarks.get(position) instanceof Offer) {
            Offer offer = (Offer) fragment.fragment.bookmarks.get(position);
            Intent intent = new Intent(fragment.fragment.getActivity(), UpdatesOfferActivity.class);
            intent.putExtra("docId", offer.getDocumentId());
            fragment.fragment.startActivity(intent);


        } else if (fragment.fragment.bookmarks.get(position) instanceof Result) {

            Result result = (Result) fragment.fragment.bookmarks.get(position);
            Intent intent = new Intent(fragment.fragment.getActivity(), UpdatesResultActivity.class);
            intent.putExtra("docId", result.getDocumentId());
            fragment.fragment.startActivity(intent);

        } else if (fragment.fragment.bookmarks.get(position) instanceof FenleDor) {
            FenleDor fenleDor = (FenleDor) fragment.fragment.bookmarks.get(position);
            Intent intent = new Intent(fragment.fragment.getActivity(), UpdatesFenledorActivity.class);
            intent.putExtra("docId", fenleDor.getDocumentId());
            fragment.fragment.startActivity(intent);


        }
    }


}
