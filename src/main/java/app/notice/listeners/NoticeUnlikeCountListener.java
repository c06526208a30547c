/*
 * Writes the document count of every Firestore query snapshot it receives into the unlike_count
 * view of an UpdatesNoticeActivity.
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

public final class NoticeUnlikeCountListener implements EventListener<QuerySnapshot> {
    public final UpdatesNoticeActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // When Firestore reports an exception the handler returns without touching the view,
        // leaving the previous count.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    /**
     * The activity must be given here; onEvent uses it on every call to find the view.
     */
    public NoticeUnlikeCountListener(UpdatesNoticeActivity owner) {
        this.owner = owner;
    }
}
