/*
 * Counts the documents in each Firestore query snapshot it receives and writes that number into
 * the unlike_count view of an UpdatesFenledorActivity.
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

public final class FenledorUnlikeCountListener implements EventListener<QuerySnapshot> {
    /**
     * Set once in the constructor; findViewById runs on it for every event rather than caching the
     * view.
     */
    public final UpdatesFenledorActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // An error event changes nothing on screen.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public FenledorUnlikeCountListener(UpdatesFenledorActivity owner) {
        this.owner = owner;
    }
}
