package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.ReviewSubmitHandler3;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * Shows a confirmation once the review is written, then reloads the profile so the new review
 * appears.
 */
public class ReviewSubmittedListener3 implements OnSuccessListener<Void> {

    public final ReviewSubmitHandler3 handler;

    public ReviewSubmittedListener3(ReviewSubmitHandler3 handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Void aVoid) {
        handler.profile.progressBar.setVisibility(View.GONE);
        Snacky.builder()
                .setActivity(handler.profile)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(handler.profile.getResources().getColor(R.color.green))
                .setText("Review submitted")
                .setIcon(handler.profile.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build()
                .show();

        // The reload runs after the snackbar is shown and does not wait for it to be dismissed.
        WorkersHelplineProfile.loadHelplineAccount(handler.profile);
    }
}
