/*
 * After an event is saved, sends a notification about it, hides the progress bar and shows a
 * success snackbar. The snackbar text depends on whether the activity was editing an existing
 * document.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class EventSaveSuccessListener implements OnSuccessListener<Void> {
    public final AddEditEvents events;
    public final String eventId;

   public EventSaveSuccessListener(AddEditEvents events, String eventId){
        this.events = events;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The notification uses the event's user name and the id passed to the constructor, and it
        // is sent before any change to the UI.
        events.sendEventNotification(
                events.event.getUserName(),
                eventId
        );
        events.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        // A null offerDocId means a new event and gives "Created"; any non-null id gives "Edited".
        // Both cases use the same colour and duration.
        if(events.offerDocId == null){
            snackbar = Snacky.builder()
                    .setActivity(events)
                    .setText("Event Created Successfully")
                    .setBackgroundColor(events.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }else {
            snackbar = Snacky.builder()
                    .setActivity(events)
                    .setText("Event Edited Successfully")
                    .setBackgroundColor(events.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }

        // ProfileDismissCallback receives this listener, not the activity.
        snackbar.addCallback(new ProfileDismissCallback(this));
        snackbar.show();
    }
}
