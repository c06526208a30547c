/*
 * Turns each Firestore snapshot event into a count handed to AppUtils.setIntegerText together with
 * the like_count view and label.
 */
package app.updates.offer.likes;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

/**
 * Firestore listener that shows how many documents a query returned in the like_count view of the
 * activity reached through owner.
 */
public final class OfferLikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesOfferActivity owner;

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // A non-null exception ends the call with no update, so errors never clear or change the
        // displayed count.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // Example: 12 matching documents give 12; if the snapshot or its document list is
            // null, null is passed instead of a number.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public OfferLikeCountListener(UpdatesOfferActivity owner) {
        this.owner = owner;
    }
}
