/*
 * Reacts to a choice in the row's popup menu. The delete item opens a confirmation dialog whose
 * Delete button starts the removal chain through ProfileFenleDorDeleteConfirmListener, while
 * Cancel only closes it. Any other item is left unhandled.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ProfileFenleDorMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final ProfileFenleDorMenuClickListener menuClickListener;

    public ProfileFenleDorMenuItemListener(ProfileFenleDorMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_offer:
                AlertDialog alertDialog = new AlertDialog.Builder(this.menuClickListener.adapter.context)
                        .setTitle("Delete job circular")
                        .setMessage("Are you sure you want to delete? You can not recover it again.")
                        .setPositiveButton("Delete", new ProfileFenleDorDeleteConfirmListener(this))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, so nothing is deleted and the
                                // list is untouched.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
                // Returning true marks the click as consumed; any other item falls through to
                // false, which tells the menu this listener did not handle it.
                return true;
        }
        return false;
    }
}
