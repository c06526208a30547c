/*
 * Handles a failed result edit by hiding the progress bar and showing an indefinite error snackbar
 * with a close icon. The AddEditResult activity is finished only when that snackbar is dismissed,
 * so the user sees the failure before leaving the screen.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ResultEditFailureListener implements OnFailureListener {
    public final AddEditResult result;

    public ResultEditFailureListener(AddEditResult addEditResult) {

        result = addEditResult;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        result.progressBar.setVisibility(View.GONE);
        // LENGTH_INDEFINITE means the snackbar stays until swiped away or replaced, and only that
        // dismissal closes the activity.
        Snackbar snackbar = Snacky.builder()
                .setActivity(result)
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .setBackgroundColor(result.getResources().getColor(R.color.basic_color))
                .setText("Failed to Edit Result")
                .setIcon(result.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                super.onDismissed(snackbar, event);
                result.finish();
            }
        });
        snackbar.show();
    }
}
