/*
 * Keeps the unlike_count view of an UpdatesResultActivity in step with the document count of each
 * Firestore query snapshot received.
 */
package app.updates.result.likes;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

public final class ResultUnlikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesResultActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // On error the view is left as it was.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // For instance, 2 documents give 2, an empty result gives 0, and a null snapshot or
            // document list gives null.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public ResultUnlikeCountListener(UpdatesResultActivity owner) {
        this.owner = owner;
    }
}
