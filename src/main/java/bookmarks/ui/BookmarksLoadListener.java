/*
 * Turns a Firestore query result into the bookmarks screen's content. Each document's "type" field
 * selects the model class it is mapped to. The mapped object gets the snapshot id and is appended
 * to the fragment's shared bookmarks list, which BookmarkItemClickListener later indexes by
 * position. The adapter is created only once at least one bookmark is present.
 */
package bookmarks.ui;

import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.ui.main.bookmarks.BookmarksFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class BookmarksLoadListener implements OnSuccessListener {
    public final BookmarksFragment fragment;

    public BookmarksLoadListener(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object it) {
        QuerySnapshot snapshots = (QuerySnapshot) it;
        // The refresh spinner is stopped before parsing, so it stops even when the result holds no
        // documents.
        fragment.refreshLayout.setRefreshing(false);

        for (QueryDocumentSnapshot documentSnapshot : snapshots) {
            // Every document is expected to carry a "type" field.
            String type = documentSnapshot.get("type").toString();
            // Matching uses contains, not equality, and the checks run in this order. So a type
            // such as "eventnotice" maps to Event, and a type matching none of the five words is
            // skipped.
            if (type.contains("event")) {
                Event event = documentSnapshot.toObject(Event.class);
                event.setDocumentId(documentSnapshot.getId());
                fragment.bookmarks.add(event);
            } else if (type.contains("notice")) {
                Notice notice = documentSnapshot.toObject(Notice.class);
                notice.setDocumentId(documentSnapshot.getId());
                fragment.bookmarks.add(notice);
            } else if (type.contains("offer")) {
                Offer offer = documentSnapshot.toObject(Offer.class);
                offer.setDocumentId(documentSnapshot.getId());
                fragment.bookmarks.add(offer);
            } else if (type.contains("result")) {
                Result result = documentSnapshot.toObject(Result.class);
                result.setDocumentId(documentSnapshot.getId());
                fragment.bookmarks.add(result);
            } else if (type.contains("fenledor")) {
                FenleDor fenleDor = documentSnapshot.toObject(FenleDor.class);
                fenleDor.setDocumentId(documentSnapshot.getId());
                fragment.bookmarks.add(fenleDor);
            }
        }
        //recycler view to show bookmarks
        if (!fragment.bookmarks.isEmpty()) {
            // The click listener gets this listener so it can reach the same fragment and list.
            fragment.adapter = new AllBookmarksListAdapter(fragment.getActivity(), fragment.bookmarks, new BookmarkItemClickListener(this));
            fragment.recyclerView.setAdapter(fragment.adapter);
        }
    }
}
