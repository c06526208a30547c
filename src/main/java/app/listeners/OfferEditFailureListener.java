/*
 * Handles a failed offer edit in AddEditOffers by hiding the progress bar and showing an error
 * snackbar with the basic color and a close icon. The activity finishes only once that snackbar is
 * dismissed, so the message appears before the screen closes.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class OfferEditFailureListener implements OnFailureListener {
    public final AddEditOffers activity;

    public OfferEditFailureListener(AddEditOffers addEditOffers) {
        activity = addEditOffers;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.progressBar.setVisibility(View.GONE);

        Snackbar snackbar = Snacky.builder()
                .setActivity(activity)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                .setText("Failed to Edit Offer")
                .setIcon(activity.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
        // onDismissed fires on any dismissal, whether from the short timeout or a swipe, so the
        // activity closes after every failed edit; the callback is attached before show.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                activity.finish();
            }
        });
        snackbar.show();
    }
}
