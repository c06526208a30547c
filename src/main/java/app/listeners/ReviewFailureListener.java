/*
 * Handles a failed review action on WorkersHelplineProfile by hiding the progress bar and showing
 * a short "Review failed" snackbar with the basic color and a close icon. Unlike the offer and
 * edit failure handlers, it leaves the activity open, so the user stays on the profile.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ReviewFailureListener implements OnFailureListener {
    public final WorkersHelplineProfile profile;

    public ReviewFailureListener(WorkersHelplineProfile workersHelplineProfile) {
        profile = workersHelplineProfile;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        profile.progressBar.setVisibility(View.GONE);

        Snacky.builder()
                .setActivity(profile)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(profile.getResources().getColor(R.color.basic_color))
                .setText("Review failed")
                .setIcon(profile.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build()
                .show();
    }
}
