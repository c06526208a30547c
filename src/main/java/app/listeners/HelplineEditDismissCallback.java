/*
 * Closes the helpline edit screen once a snackbar it is attached to is dismissed, for any
 * dismissal cause.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.google.android.material.snackbar.Snackbar;

public class HelplineEditDismissCallback extends Snackbar.Callback {
    public final AddEditServiceActivity activity;

    public HelplineEditDismissCallback(AddEditServiceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // The superclass call runs first, then finish ends the activity.
        super.onDismissed(snackbar, event);
        activity.finish();
    }
}
