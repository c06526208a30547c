/*
 * Dialog button handler for the add-prescription screen: it dismisses the dialog and then opens
 * the camera through AddPrescriptionActivity's static launchCamera helper, passing the activity it
 * holds.
 */
package app.pharmacy;

import android.content.DialogInterface;

import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity;

public class AddPrescriptionConfirmListener
implements DialogInterface.OnClickListener {
    public final AddPrescriptionActivity activity;


    public AddPrescriptionConfirmListener(AddPrescriptionActivity addPrescriptionActivity) {
        this.activity = addPrescriptionActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AddPrescriptionActivity.launchCamera(activity);
    }
}
