package app.notice.listeners;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity$UnlikeCountObserver;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

import app.common.util.helpers.AppUtils;

/**
 * Firestore listener that shows each snapshot's document count in the unlike_count view of the
 * activity reached through owner.
 */
public final class NoticeUnlikeCountListener<T> implements EventListener{
    public final UpdatesNoticeActivity$UnlikeCountObserver owner;

    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException exc) {
        QuerySnapshot value = (QuerySnapshot) obj;
        UpdatesNoticeActivity this$0 = owner.this$0;
        // When an error is reported, the view is not updated.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // A null snapshot or list yields null, while an empty query yields 0. The two reach
            // setCountText as different values.
            AppUtils.setCountText((TextView) this$0._$_findCachedViewById(R.id.unlike_count), "unlike_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public NoticeUnlikeCountListener(UpdatesNoticeActivity$UnlikeCountObserver owner) {
        this.owner = owner;
    }
}
