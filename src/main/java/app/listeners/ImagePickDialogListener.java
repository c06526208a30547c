/*
 * Closes the chooser dialog and starts a gallery image pick through the AddEditOffers activity,
 * which also receives the picker callback. If the storage permissions are not held, it asks for
 * them instead.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.kbeanie.multipicker.api.ImagePicker;

public class ImagePickDialogListener implements DialogInterface.OnClickListener {

    public final AddEditOffers offers;

    public ImagePickDialogListener(AddEditOffers offers) {
        this.offers = offers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (offers.hasPermissions(offers.storagePermissions)) {
            offers.imagePicker = new ImagePicker(offers);
            offers.imagePicker.shouldGenerateMetadata(true);
            offers.imagePicker.setImagePickerCallback(offers);
            offers.imagePicker.pickImage();
        } else {
            // Request code 36 keeps this request apart from the camera request, which uses 47.
            ActivityCompat.requestPermissions(offers, offers.storagePermissions, 36);
        }
    }
}
