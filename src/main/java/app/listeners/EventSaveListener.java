/*
 * Runs after an event is first saved and copies the same event object into the signed-in user's
 * myevents subcollection under the same event id.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

public class EventSaveListener implements OnSuccessListener {
    public final AddEditEvents events;
    public final String eventId;

    public EventSaveListener(AddEditEvents addEditEvents, String eventId) {
        events = addEditEvents;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        // The merge keeps fields already on the user's copy, and EventEditedListener, given this
        // listener, runs only once this second write succeeds.
        events.firestore.collection("users")
                .document(events.currentUser.getUid())
                .collection("myevents")
                .document(eventId)
                .set(events.event, SetOptions.merge())
                .addOnSuccessListener(new EventEditedListener(this));
    }
}
