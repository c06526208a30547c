/*
 * Finishes the notice activity as soon as the snackbar it is attached to is dismissed, whatever
 * the dismiss event. NoticeSavedListener attaches it to its success snackbar.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class FinishOnDismissCallback extends Snackbar.Callback {

    public final NoticeSavedListener owner;

    public FinishOnDismissCallback(NoticeSavedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.activity.finish();
    }
}
