/*
 * Reacts to a choice in the notice row's popup menu. The delete item opens a confirmation dialog
 * whose Delete button starts the removal through ProfileNoticeDeleteConfirmListener, while Cancel
 * only closes it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ProfileNoticeMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final ProfileNoticeMenuClickListener menuClickListener;

    public ProfileNoticeMenuItemListener(ProfileNoticeMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete_offer:
                AlertDialog alertDialog = new AlertDialog.Builder(this.menuClickListener.adapter.context)
                        .setTitle("Delete notice")
                        .setMessage("Are you sure you want to delete? You can not recover it again.")
                        .setPositiveButton("Delete", new ProfileNoticeDeleteConfirmListener(this))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, so nothing is deleted and the
                                // list is untouched.
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
                // True marks the click as consumed; any other item falls through to false, leaving
                // it unhandled.
                return true;
        }
        return false;
    }
}
