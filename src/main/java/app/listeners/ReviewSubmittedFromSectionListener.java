package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile.ReviewSectionSecond;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * Same as the main review success flow, but for the second review section of the profile.
 */
public class ReviewSubmittedFromSectionListener implements OnSuccessListener<Void> {
    public final ReviewSectionSecond section;
    public ReviewSubmittedFromSectionListener(ReviewSectionSecond section){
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
        // Reload the account so the new review and ratings are shown.
        WorkersHelplineProfile.loadHelplineAccount(section.outer);
    }
}
