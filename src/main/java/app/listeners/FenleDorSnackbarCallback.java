/*
 * Finishes the AddEditFenleDor activity held by its parent save listener as soon as the success
 * snackbar is dismissed, whatever the cause.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class FenleDorSnackbarCallback extends Snackbar.Callback {
    public final FenleDorSaveSuccessListener parent;

    public FenleDorSnackbarCallback(FenleDorSaveSuccessListener outer) {
        parent = outer;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        parent.circular.finish();
    }
}
