/*
 * Reacts to the offer row's popup menu: the delete item asks for confirmation in a dialog, and
 * only the dialog's Delete button starts the deletion.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.DialogInterface;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class OfferMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final OfferMenuClickListener menuClickListener;

    public OfferMenuItemClickListener(OfferMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning true marks the click as handled; any other item returns false and does nothing
        // here.
        if (item.getItemId() == R.id.delete_offer) {
            AlertDialog alertDialog = new AlertDialog.Builder(menuClickListener.adapter.context)
                    .setTitle("Delete offer")
                    .setMessage("Are you sure you want to delete? You can not recover it again.")
                    .setPositiveButton("Delete",new OfferDeleteConfirmListener(OfferMenuItemClickListener.this))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog, so nothing is deleted.
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();


            return true;
        }
        return false;
    }
}
