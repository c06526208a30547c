/*
 * After a review is saved, hides the profile's progress bar, shows a short green "Review
 * submitted" snackbar, and reloads the review statistics through
 * WorkersHelplineProfile.loadReviewStats.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ReviewSubmittedListener22 implements OnSuccessListener<Void> {
    public final WorkersHelplineProfile profile;

    public ReviewSubmittedListener22(WorkersHelplineProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onSuccess(Void aVoid) {
        profile.progressBar.setVisibility(View.GONE);
        // The snackbar has no callback, so the profile screen stays open once the message is gone.
        Snacky.builder()
                .setActivity(profile)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(profile.getResources().getColor(R.color.green))
                .setText("Review submitted")
                .setIcon(profile.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build()
                .show();

        // This is called straight after show, so the statistics reload while the message is still
        // visible.
        WorkersHelplineProfile.loadReviewStats(profile);
    }
}
