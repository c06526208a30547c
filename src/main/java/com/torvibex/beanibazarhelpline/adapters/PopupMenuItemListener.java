/*
 * Handles items of a row's popup menu, and only delete_offer has an action. Delete asks for
 * confirmation in an AlertDialog: its Delete button starts the Firestore delete chain through
 * DeleteConfirmListener, and Cancel just closes the dialog.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final MenuOpenListener menuOpenListener;

    public PopupMenuItemListener(MenuOpenListener listener) {
        this.menuOpenListener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_offer:
                // The dialog uses the adapter's context and is anchored to nothing, so it is shown
                // over the current screen.
                new AlertDialog.Builder(menuOpenListener.adapter.context)
                        .setTitle("Delete offer")
                        .setMessage("Are you sure you want to delete? You can not recover it again.")
                        .setPositiveButton("Delete", new DeleteConfirmListener(this))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                // Returning true marks the click as handled. The default branch returns false so
                // other items get the menu's normal handling.
                return true;
            default:
                return false;
        }

    }
}
