/*
 * For an UpdatesEventActivity, sets the unlike_count view to the number of documents in each
 * Firestore query snapshot received.
 */
package app.updates.event.likes;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

public final class EventUnlikeCountListener implements EventListener<QuerySnapshot> {
    /**
     * Reached on every event to look up unlike_count again, so the listener is tied to this one
     * activity.
     */
    public final UpdatesEventActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // An empty result passes 0, while a null snapshot or document list passes null.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public EventUnlikeCountListener(UpdatesEventActivity owner) {
        this.owner = owner;
    }
}
