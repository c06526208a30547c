/*
 * Shows, in the like_count view of an UpdatesNoticeActivity, the number of documents in each
 * Firestore query snapshot delivered to it.
 */
package app.notice.listeners;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

public final class NoticeLikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesNoticeActivity owner;

    @Override // com.google.firebase.firestore.EventListener
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // Skipped on error, leaving the view as it was.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // The size of the document list becomes the count, so 7 documents give 7; with a null
            // snapshot or list the argument is null rather than 0.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public NoticeLikeCountListener(UpdatesNoticeActivity owner) {
        this.owner = owner;
    }
}
