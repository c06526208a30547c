/*
 * Finishes the offer screen, reached through OfferEditSuccessListener and its OfferSaveListener's
 * offers field, when the success snackbar is dismissed for any reason.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class OfferEditDismissCallback extends Snackbar.Callback {
public final OfferEditSuccessListener owner;

public OfferEditDismissCallback(OfferEditSuccessListener noticeEditSuccessListener){
        this.owner = noticeEditSuccessListener;
        }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.owner.offers.finish();
    }
}
