/*
 * Handles a failed event edit in AddEditEvents by hiding its progress bar and showing a short
 * Snacky snackbar. The activity is closed only once that snackbar has been dismissed.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class EventEditFailureListener implements OnFailureListener {
    public final AddEditEvents activity;

    public EventEditFailureListener(AddEditEvents events){
        this.activity = events;
    }
    @Override
    public void onFailure(@NonNull Exception e) {
        // The progress bar is hidden first so it does not keep showing behind the failure message.
        activity.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(activity)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                .setText("Failed to Edit Event")
                .setIcon(activity.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
        // Calling finish in onDismissed, not right after show, keeps the message on screen for its
        // full duration before the activity closes.
        snackbar.addCallback(new Snackbar.Callback(){
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                activity.finish();
            }
        });
        snackbar.show();
    }
}
