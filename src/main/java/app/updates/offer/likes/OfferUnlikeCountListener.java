/*
 * Updates the unlike_count view of an UpdatesOfferActivity with the size of each Firestore query
 * snapshot it receives.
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

public final class OfferUnlikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesOfferActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // Events carrying an exception are ignored, keeping the last count on screen.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // 5 documents become 5; a missing snapshot or list becomes null, not 0.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    /**
     * Stores the activity used by each later onEvent call.
     */
    public OfferUnlikeCountListener(UpdatesOfferActivity owner) {
        this.owner = owner;
    }
}
