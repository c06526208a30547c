/*
 * Handles a successful offer save in AddEditOffers by sending a new-offer notification with the
 * author's user name and offerId, hiding the progress bar and showing a success snackbar. The text
 * says created when offerDocId is null and edited otherwise, and OfferSnackbarCallback finishes
 * the activity once the snackbar is dismissed.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class OfferSaveSuccessListener implements OnSuccessListener {
    public final AddEditOffers offers;
    public final String offerId;

    public OfferSaveSuccessListener(AddEditOffers offers, String offerId) {
        this.offers = offers;
        this.offerId = offerId;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        // The notification goes out on edits as well as on new offers, because it runs before the
        // offerDocId check.
        offers.sendNewOfferNotification(offers.offer.getUserName(), offerId);
        offers.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        if (offers.offerDocId == null) {
            snackbar = Snacky.builder()
                    .setActivity(offers)
                    .setText("Offer Created Successfully")
                    .setBackgroundColor(offers.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        } else {
            snackbar = Snacky.builder()
                    .setActivity(offers)
                    .setText("Offer Edited Successfully")
                    .setBackgroundColor(offers.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }
        snackbar.addCallback(new OfferSnackbarCallback(this));
        snackbar.show();
    }
}
