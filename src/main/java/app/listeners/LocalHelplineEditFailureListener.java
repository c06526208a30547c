/*
 * Handles a failed local helpline edit by hiding the progress bar, showing a short toast and
 * finishing AddLocalHelplineActivity, so the screen closes even though nothing was saved. The
 * exception is not inspected.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class LocalHelplineEditFailureListener implements OnFailureListener {
    public final AddLocalHelplineActivity activity;

    public LocalHelplineEditFailureListener(AddLocalHelplineActivity addLocalHelplineActivity) {
        activity = addLocalHelplineActivity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Failed to edit local helpline", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
