package app.updates.event.likes;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity$LikeCountObserver;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

/**
 * Firestore listener that puts the document count of each snapshot into the like_count view of the
 * activity reached through owner.
 */
public final class EventLikeCountListener<T> implements EventListener {
    public final UpdatesEventActivity$LikeCountObserver owner;

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException exc) {
        QuerySnapshot value = (QuerySnapshot) obj;
        UpdatesEventActivity this$0 = owner.this$0;
        // When Firestore reports an error, no update is made and the earlier count remains.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // The count is documents.size(), e.g. five documents show 5. A missing snapshot or
            // list passes null.
            AppUtils.setCountText((TextView) this$0._$_findCachedViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public EventLikeCountListener(UpdatesEventActivity$LikeCountObserver owner) {
        this.owner = owner;
    }
}
