/*
 * After an earlier write succeeds, merges the activity's current offer into the signed-in user's
 * "myoffers" entry with the same offer id. It then passes control on to OfferEditSuccessListener.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

public class OfferSaveListener implements OnSuccessListener<Void> {
    public final AddEditOffers offers;
    public final String offerId;

    public OfferSaveListener(AddEditOffers offers, String offerId) {
        this.offers = offers;
        this.offerId = offerId;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Because the write is a merge, fields of an existing entry that the offer object does not
        // set are kept.
        offers.firestore.collection("users").document(offers.currentUser.getUid())
                .collection("myoffers").document(offerId)
                .set(offers.offer, SetOptions.merge())
                .addOnSuccessListener(new OfferEditSuccessListener(this));
    }
}
