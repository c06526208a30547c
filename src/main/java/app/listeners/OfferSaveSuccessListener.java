package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * Runs after an offer is saved. It sends the new-offer notification, then shows a snackbar whose
 * dismissal closes the screen.
 */
public class OfferSaveSuccessListener implements OnSuccessListener {
    public final AddEditOffers.OfferUploadListener.OfferSavedListener parent;

    public OfferSaveSuccessListener(AddEditOffers.OfferUploadListener.OfferSavedListener offerSavedListener) {
        parent = offerSavedListener;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        parent.outer.offers.sendNewOfferNotification(parent.outer.offers.offer.getUserName(), parent.outer.offerDocId);
        parent.outer.offers.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        // A null offerDocId means the offer was just created rather than edited.
        if (parent.outer.offers.offerDocId == null) {
            snackbar = Snacky.builder()
                    .setActivity(parent.outer.offers)
                    .setText("Offer Created Successfully")
                    .setBackgroundColor(parent.outer.offers.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        } else {
            snackbar = Snacky.builder()
                    .setActivity(parent.outer.offers)
                    .setText("Offer Edited Successfully")
                    .setBackgroundColor(parent.outer.offers.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }
        // Finishing waits for the snackbar to be dismissed, so the message stays visible.
        snackbar.addCallback(new OfferSnackbarCallback(this));
        snackbar.show();
    }
}
