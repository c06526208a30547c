/*
 * After an offer save completes, hides the offer screen's progress bar and shows a short success
 * snackbar; dismissing it runs OfferEditDismissCallback, which finishes the screen. The screen is
 * reached through the owning OfferSaveListener's offers field.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class OfferEditSuccessListener implements OnSuccessListener<Void> {
    public final OfferSaveListener owner;
    public OfferEditSuccessListener(OfferSaveListener eventSaveListener){
        this.owner = eventSaveListener;
    }

    @Override
    public void onSuccess(Void aVoid2) {
        owner.offers.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(owner.offers)
                .setText("Offer Edited Successfully")
                .setBackgroundColor(owner.offers.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();
        // Added before show so the dismissal is not missed.
        snackbar.addCallback(new OfferEditDismissCallback(this));
        snackbar.show();

    }

}
