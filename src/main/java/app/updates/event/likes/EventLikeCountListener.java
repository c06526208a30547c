/*
 * Writes the document count of each Firestore query snapshot into the like_count view of an
 * UpdatesEventActivity.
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

public final class EventLikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesEventActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // Only error-free events update the view; a failed one leaves the old text.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // The conditional yields an Integer: the list size, for example 0 for an empty result,
            // or null when the snapshot or its list is missing.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public EventLikeCountListener(UpdatesEventActivity owner) {
        this.owner = owner;
    }
}
