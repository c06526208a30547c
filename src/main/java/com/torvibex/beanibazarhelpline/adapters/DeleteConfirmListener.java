/*
 * Positive-button handler of the delete dialog. It deletes the selected event's document from the
 * "offers" collection and attaches DeleteCompleteListener to run when that call finishes.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.DialogInterface;

import com.google.firebase.firestore.CollectionReference;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final PopupMenuItemListener popupListener;

    public DeleteConfirmListener(PopupMenuItemListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CollectionReference eventCollection = popupListener.menuOpenListener.adapter.firestore.collection("offers");
        // The event is found through the position MenuOpenListener stored when the row was bound.
        eventCollection.document(popupListener.menuOpenListener.adapter.events.get(popupListener.menuOpenListener.position).getDocumentId())
                .delete().addOnCompleteListener(new DeleteCompleteListener(this));
        }

}
