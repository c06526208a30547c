/*
 * After a review write succeeds, hides the profile's progress bar, shows a short green "Review
 * submitted" snackbar and reloads the review stats through WorkersHelplineProfile.loadReviewStats.
 * Its body matches ReviewSubmittedListener line for line.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ReviewSubmittedFromSectionListener implements OnSuccessListener<Void> {
    public final WorkersHelplineProfile profile;
    public ReviewSubmittedFromSectionListener(WorkersHelplineProfile profile){
        this.profile = profile;
    }
    @Override
    public void onSuccess(Void aVoid) {
        profile.progressBar.setVisibility(View.GONE);
        Snacky.builder()
                .setActivity(profile)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(profile.getResources().getColor(R.color.green))
                .setText("Review submitted")
                .setIcon(profile.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build()
                .show();
        // The reload runs right after show, without waiting for the snackbar, and the profile
        // stays open.
        WorkersHelplineProfile.loadReviewStats(profile);
    }
}
