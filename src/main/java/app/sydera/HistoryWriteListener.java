/*
 * Runs on success of a task from SydeRaDeliveryPageActivity: it asks the activity to send an order
 * notification for the current user and appends a "Delivery in progress" entry to that user's
 * Firestore myhistory collection. Once the entry is saved, DeliverySuccessListener takes over
 * navigation.
 */
package app.sydera;

import com.torvibex.beanibazarhelpline.sydera.SydeRaDeliveryPageActivity;
import com.torvibex.beanibazarhelpline.model.History;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;

public class HistoryWriteListener implements OnSuccessListener {
    public final SydeRaDeliveryPageActivity activity;
    public final FirebaseFirestore firestore;

    public HistoryWriteListener(SydeRaDeliveryPageActivity activity, FirebaseFirestore firestore) {
        this.activity = activity;
        this.firestore = firestore;
    }

    @Override
    public void onSuccess(Object o) {
        // currentUser must be non-null here; its uid keys both the notification and the history
        // path.
        activity.sendOrderNotification(activity.currentUser.getUid());
        History history = new History();
        history.setName("Delivery in progress");
        history.setHistorycreate(new Date());
        firestore.collection("users")
                .document(activity.currentUser.getUid())
                .collection("myhistory")
                .document()
                .set(history)
                .addOnSuccessListener(new DeliverySuccessListener(this));
    }
}
