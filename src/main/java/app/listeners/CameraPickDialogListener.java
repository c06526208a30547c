/*
 * Closes the chooser dialog and then starts a camera capture through the AddEditOffers activity,
 * which also receives the picker callback. If the camera permissions are not held, it asks for
 * them instead.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class CameraPickDialogListener implements DialogInterface.OnClickListener {
    public final AddEditOffers offers;

    public CameraPickDialogListener(AddEditOffers offers) {
        this.offers = offers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (offers.hasPermissions(offers.cameraPermissions)) {
            offers.cameraImagePicker = new CameraImagePicker(offers);
            offers.cameraImagePicker.shouldGenerateMetadata(true);
            offers.cameraImagePicker.setImagePickerCallback(offers);
            // Stores the value returned by pickImage on the activity.
            offers.pickerState = offers.cameraImagePicker.pickImage();
        } else {
            // The permission result comes back to the activity with request code 47, and the
            // capture is not retried from here.
            ActivityCompat.requestPermissions(offers, offers.cameraPermissions, 47);
        }
    }
}
