/*
 * When an event edit succeeds, hides the progress bar on the events activity and shows a success
 * snackbar. Its EventEditedCallback finishes that activity when the snackbar is dismissed.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class EventEditedListener implements OnSuccessListener<Void> {
    public final EventSaveListener owner;

    public EventEditedListener(EventSaveListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.events.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder().setActivity(owner.events)
                .setText("Event Edited Successfully")
                .setBackgroundColor(owner.events.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();
        // The callback is attached before show, so it is already in place for any kind of
        // dismissal, such as a timeout or a swipe.
        snackbar.addCallback(new EventEditedCallback(this));
        snackbar.show();
    }
}
