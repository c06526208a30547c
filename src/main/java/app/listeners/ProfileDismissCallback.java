/*
 * Finishes the events screen held by an EventSaveSuccessListener when the snackbar this callback
 * is attached to is dismissed, whatever the dismissal event.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class ProfileDismissCallback extends Snackbar.Callback {
    public final EventSaveSuccessListener owner;

    public ProfileDismissCallback(EventSaveSuccessListener profileUpdateListener){
        this.owner = profileUpdateListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.events.finish();
    }
}
