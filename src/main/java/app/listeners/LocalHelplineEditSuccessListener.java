/*
 * Handles a successful local helpline edit by hiding the progress bar of AddLocalHelplineActivity,
 * confirming with a short toast and closing the activity.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class LocalHelplineEditSuccessListener implements OnSuccessListener {
    public final AddLocalHelplineActivity activity;

    public LocalHelplineEditSuccessListener(AddLocalHelplineActivity addLocalHelplineActivity) {
        activity = addLocalHelplineActivity;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Local helpline edited", Toast.LENGTH_SHORT).show();
        // The toast is shown before finish and stays on screen after the activity has closed.
        activity.finish();
    }
}
