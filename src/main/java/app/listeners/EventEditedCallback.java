/*
 * Snackbar callback that closes the events activity, reached through EventEditedListener and its
 * EventSaveListener owner, once the success message has been dismissed.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class EventEditedCallback extends Snackbar.Callback {
    public final EventEditedListener owner;

    public EventEditedCallback(EventEditedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.owner.events.finish();
    }
}
