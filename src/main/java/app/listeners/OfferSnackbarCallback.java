/*
 * Finishes the AddEditOffers activity held by its parent OfferSaveSuccessListener once the success
 * snackbar is dismissed, whatever the cause.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class OfferSnackbarCallback extends Snackbar.Callback {
    public final OfferSaveSuccessListener parent;

    public OfferSnackbarCallback(OfferSaveSuccessListener outer) {
        parent = outer;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        parent.offers.finish();
    }
}
