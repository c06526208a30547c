/*
 * Finishes the activity held by a HelplineImageUploadListener when a snackbar carrying this
 * callback is dismissed, whatever the reason for the dismissal.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class HelplineFinishCallback extends Snackbar.Callback {
    public final HelplineImageUploadListener owner;

    public HelplineFinishCallback(HelplineImageUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.activity.finish();
    }
}
