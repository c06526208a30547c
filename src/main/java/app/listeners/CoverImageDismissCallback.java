/*
 * Closes the cover-upload owner's activity once the snackbar is dismissed. The event code is not
 * checked, so any kind of dismissal closes it.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class CoverImageDismissCallback extends Snackbar.Callback {

    public final HelplineCoverUploadListener owner;

    public CoverImageDismissCallback(HelplineCoverUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.activity.finish();
    }
}
