/*
 * Completes a review submission on the helpline profile: once the write succeeds it clears the
 * progress bar, shows a green confirmation snackbar with no dismiss callback, and then reloads the
 * profile's review stats.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ReviewSubmittedListener implements OnSuccessListener<Void> {
    public final WorkersHelplineProfile profile;
    public ReviewSubmittedListener(WorkersHelplineProfile profile){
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
        // loadReviewStats is static and takes the profile, so it runs on this profile while the
        // snackbar is still showing.
        WorkersHelplineProfile.loadReviewStats(profile);
    }
}
