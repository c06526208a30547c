package app.updates.event.likes;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity$UnlikeCountObserver;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

/**
 * Firestore listener that writes the number of documents in each snapshot to the unlike_count view
 * of the activity reached through owner.
 */
public final class EventUnlikeCountListener<T> implements EventListener {
    public final UpdatesEventActivity$UnlikeCountObserver owner;

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException exc) {
        QuerySnapshot value = (QuerySnapshot) obj;
        UpdatesEventActivity this$0 = owner.this$0;
        // An error callback leaves the view unchanged, so a failed query never clears the shown
        // count.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // A null snapshot or null list yields null, not 0. An empty result yields 0.
            AppUtils.setCountText((TextView) this$0._$_findCachedViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public EventUnlikeCountListener(UpdatesEventActivity$UnlikeCountObserver owner) {
        this.owner = owner;
    }
}
