/*
 * Closes the helpline activity, reached through HelplineCreatedListener and its
 * HelplineImageUploadListener owner, once the creation message has been dismissed.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class HelplineCreatedCallback extends Snackbar.Callback {
    public final HelplineCreatedListener owner;

    public HelplineCreatedCallback(HelplineCreatedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.owner.activity.finish();
    }
}
