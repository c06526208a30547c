/*
 * Snackbar callback used by PrescriptionCompleteListener's success path: when the snackbar is
 * dismissed, for any reason, it finishes the activity held by that listener.
 */
package app.pharmacy;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarDismissListener extends Snackbar.Callback {
    public final PrescriptionCompleteListener holder;

    public SnackbarDismissListener(PrescriptionCompleteListener prescriptionCompleteListener) {
        super();
        this.holder = prescriptionCompleteListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        holder.activity.finish();
    }
}
