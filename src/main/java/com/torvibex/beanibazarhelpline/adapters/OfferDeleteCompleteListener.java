/*
 * Second step of deleting an offer: once the top-level offer document is deleted, it deletes the
 * matching document under the signed-in user's myoffers collection and passes that outcome on to
 * the toast step.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.torvibex.beanibazarhelpline.model.Offer;

public class OfferDeleteCompleteListener implements OnCompleteListener<Void> {
    public final OfferDeleteConfirmListener confirmListener;
    public final Offer offer;

    public OfferDeleteCompleteListener(OfferDeleteConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            // Captured in the same click that starts the first delete, so the later steps hold
            // this object rather than a list index.
            this.offer = confirmListener.menuItemListener.menuClickListener.adapter.offers.get(confirmListener.menuItemListener.menuClickListener.position);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // A failed first delete ends the chain here, with no message and no change to the list.
        if(task.isSuccessful()){
            CollectionReference userCollection = confirmListener.menuItemListener.menuClickListener.adapter.firestore.collection("users")
                    .document(confirmListener.menuItemListener.menuClickListener.adapter.user.getUid())
                    .collection("myoffers");
            userCollection.document(offer.getDocumentId()).delete()
                    .addOnCompleteListener(new OfferDeleteToastListener(OfferDeleteCompleteListener.this));
        }
    }
}
