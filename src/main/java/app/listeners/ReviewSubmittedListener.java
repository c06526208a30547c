package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile.ReviewSection;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * After a review is written, confirms it and reloads the helpline account on the profile.
 */
public class ReviewSubmittedListener implements OnSuccessListener<Void> {
    public final ReviewSection section;
    public ReviewSubmittedListener(ReviewSection section){
        this.section = section;
    }
    @Override
    public void onSuccess(Void aVoid) {
        // Hide progress before showing the result.
        section.outer.progressBar.setVisibility(View.GONE);
        Snacky.builder()
                .setActivity(section.outer)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(section.outer.getResources().getColor(R.color.green))
                .setText("Review submitted")
                .setIcon(section.outer.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build()
                .show();
        // Reload so the review and ratings on the profile reflect the new review.
        WorkersHelplineProfile.loadHelplineAccount(section.outer);
    }
}
