/*
 * Second step of deleting a profile event. It runs once the event's document in "offers" has been
 * deleted, then deletes the document with the same id from the current user's "myevents"
 * collection and hands off to DeleteSuccessListener. It reaches the adapter's Firestore instance,
 * user and list through the chain of listeners that led here. If the first delete fails, nothing
 * more happens.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.torvibex.beanibazarhelpline.model.Event;

import app.common.util.helpers.AppUtils;

public class DeleteCompleteListener implements OnCompleteListener<Void> {

    public final DeleteConfirmListener confirmListener;
    public final Event event;

    public DeleteCompleteListener(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        // The event is captured when this listener is built, so the later list removal targets
        // this same object even if indexes shift meanwhile.
        this.event = confirmListener.popupListener.menuOpenListener.adapter.events.get(confirmListener.popupListener.menuOpenListener.position);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            CollectionReference userCol = confirmListener.popupListener.menuOpenListener.adapter.firestore.collection("users");
            // The collection comes from AppUtils._getUserCollection, given the adapter's
            // currentUser, the "users" collection and the name "myevents".
            CollectionReference myEventsCol = AppUtils._getUserCollection(confirmListener.popupListener.menuOpenListener.adapter.currentUser, userCol, "myevents");
            myEventsCol.document(event.getDocumentId())
                    .delete().addOnCompleteListener(new DeleteSuccessListener(this));
        }
    }

}
