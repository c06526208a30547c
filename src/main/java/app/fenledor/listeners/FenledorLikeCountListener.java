/*
 * Keeps the like_count view of an UpdatesFenledorActivity showing how many documents each
 * Firestore query snapshot it receives holds.
 */
package app.fenledor.listeners;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

public final class FenledorLikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesFenledorActivity owner;

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // On a failed event nothing is written, so the view keeps the last count it showed.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // Example: a snapshot with 4 documents passes 4, while a null snapshot or a null
            // document list passes null rather than 0.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public FenledorLikeCountListener(UpdatesFenledorActivity owner) {
        this.owner = owner;
    }
}
