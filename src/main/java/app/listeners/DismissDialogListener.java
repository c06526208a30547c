/*
 * Closes the dialog whose button was pressed and does nothing else; the activity given to the
 * constructor is not stored.
 */
package app.listeners;

import android.content.DialogInterface;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(AddEditOffers offers) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
