/*
 * Dialog button handler for the add-prescription screen: it dismisses the dialog and then opens
 * the gallery through AddPrescriptionActivity's static launchGallery helper, passing the activity
 * it holds.
 */
package app.pharmacy;

import android.content.DialogInterface;

import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity;

public class AddPrescriptionCancelListener implements DialogInterface.OnClickListener {

    public final AddPrescriptionActivity activity;

    public AddPrescriptionCancelListener(AddPrescriptionActivity addPrescriptionActivity) {
        this.activity = addPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddPrescriptionActivity.launchGallery(activity);
    }
}
