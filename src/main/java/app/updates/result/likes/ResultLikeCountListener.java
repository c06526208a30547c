/*
 * Displays, in the like_count view of an UpdatesResultActivity, how many documents each Firestore
 * query snapshot contains.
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

public final class ResultLikeCountListener implements EventListener<QuerySnapshot> {
    /**
     * Final and set only by the constructor; every event calls findViewById on it.
     */
    public final UpdatesResultActivity owner;

    @Override
    public final void onEvent(QuerySnapshot value, FirebaseFirestoreException exc) {
        // Error events fall through without writing anything.
        if (exc == null) {
            List<DocumentSnapshot> documents;
            // An empty snapshot shows 0; a null snapshot or list sends null instead.
            AppUtils.setIntegerText((TextView) owner.findViewById(R.id.like_count), "like_count", value != null && (documents = value.getDocuments()) != null ? documents.size() : null);
        }
    }
    public ResultLikeCountListener(UpdatesResultActivity owner) {
        this.owner = owner;
    }
}
