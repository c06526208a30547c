/*
 * Handles a failed notice edit. It hides the progress bar and builds a short Snacky snackbar with
 * the basic colour and a close icon. The activity is finished only when that snackbar goes away.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class NoticeEditFailureListener implements OnFailureListener {

    public final AddEditNotices activity;

    public NoticeEditFailureListener(AddEditNotices activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(activity)
                .setDuration(Snackbar.LENGTH_SHORT)
                .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                .setText("Failed to Edit Notice")
                .setIcon(activity.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
        // Finishing on dismissal rather than right away keeps the screen up while the message
        // shows. A timeout, swipe or any other dismiss event then closes the activity.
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
