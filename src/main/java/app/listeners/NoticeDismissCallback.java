/*
 * Snackbar callback that finishes the notice activity when the snackbar is dismissed, reaching it
 * through the wrapped ResultSavedListener's saveListener.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class NoticeDismissCallback extends Snackbar.Callback {


    public final ResultSavedListener owner;

    public NoticeDismissCallback(ResultSavedListener resultSavedListener) {
        owner = resultSavedListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.saveListener.activity.finish();
    }
}
