/*
 * Finishes the activity held by a HelplineEditSuccessListener when the snackbar this callback is
 * attached to is dismissed, whatever the dismissal event.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class NoticeEditFinishCallback extends Snackbar.Callback {
    public final HelplineEditSuccessListener owner;

    public NoticeEditFinishCallback(HelplineEditSuccessListener helplineEditSuccessListener){
        this.owner = helplineEditSuccessListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.activity.finish();
    }
}
