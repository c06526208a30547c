/*
 * Handles a failed fenleDor edit task by hiding the activity's progress bar and showing an
 * indefinite error snackbar with a close icon. The activity is finished only when that snackbar is
 * dismissed, so the message stays on screen until then.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class FenleDorEditFailureListener implements OnFailureListener {
    public final AddEditFenleDor circular;

    public FenleDorEditFailureListener(AddEditFenleDor addEditFenleDor) {
        circular = addEditFenleDor;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        circular.progressBar.setVisibility(View.GONE);
        // LENGTH_INDEFINITE keeps the snackbar up until it is swiped away or replaced, which is
        // the only way the dismiss callback below fires and the screen closes.
        Snackbar snackbar = Snacky.builder()
                .setActivity(circular)
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setBackgroundColor(circular.getResources().getColor(R.color.basic_color))
                .setText("Failed to Edit FenleDor")
                .setIcon(circular.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                circular.finish();
            }
        });
        snackbar.show();
    }
}
