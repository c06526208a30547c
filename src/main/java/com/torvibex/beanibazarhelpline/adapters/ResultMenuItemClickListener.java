/*
 * Handles the result row's popup menu: the delete item opens a confirmation dialog whose Delete
 * button starts the deletion, while Cancel just closes it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ResultMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ResultMenuClickListener menuClickListener;

    public ResultMenuItemClickListener(ResultMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The result menu reuses the offer menu resource, hence the delete_offer ID; other items
        // return false so they are not treated as handled.
        if (item.getItemId() == R.id.delete_offer) {
            AlertDialog alertDialog = new AlertDialog.Builder(menuClickListener.adapter.context)
                    .setTitle("Delete result")
                    .setMessage("Are you sure you want to delete? You can not recover it again.")
                    .setPositiveButton("Delete",new ResultDeleteConfirmListener(ResultMenuItemClickListener.this))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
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
