/*
 * Handles the dialog's Delete button by deleting the top-level document whose ID is the chosen
 * result's document ID.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.DialogInterface;

public class ResultDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ResultMenuItemClickListener menuItemListener;

    public ResultDeleteConfirmListener(ResultMenuItemClickListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is found by its bind-time position, and the next step runs only after this
        // delete completes.
        menuItemListener.menuClickListener.adapter.firestore.collection("offers").document(
                menuItemListener.menuClickListener.adapter.results.get(menuItemListener.menuClickListener.position).getDocumentId()
        ).delete().addOnCompleteListener(new ResultDeleteCompleteListener(ResultDeleteConfirmListener.this));
    }
}
