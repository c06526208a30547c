/*
 * Snackbar callback that closes the fenleDor edit screen once its success message is dismissed,
 * reaching the activity through the success listener it wraps and that listener's save listener.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class FenleDorEditDismissCallback extends Snackbar.Callback {

    public final FenleDorEditSuccessListener owner;

    public FenleDorEditDismissCallback(FenleDorEditSuccessListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.owner.circular.finish();
    }
}
