/*
 * Handles the Delete button of the confirmation dialog by starting the first of two deletes, the
 * offer's document in the top-level offers collection.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.DialogInterface;

public class OfferDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final OfferMenuItemClickListener menuItemListener;

    public OfferDeleteConfirmListener(OfferMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The offer is looked up by the position the row was bound with, and the next step is
        // attached only to this delete's completion.
        menuItemListener.menuClickListener.adapter.firestore.collection("offers").document(
                menuItemListener.menuClickListener.adapter.offers.get(menuItemListener.menuClickListener.position).getDocumentId()
        ).delete().addOnCompleteListener(new OfferDeleteCompleteListener(OfferDeleteConfirmListener.this));
    }
}
