/*
 * Handles a dialog click by opening the gallery image picker on AddEditFenleDor when storage
 * permissions are held, and otherwise requests them with request code 36.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.kbeanie.multipicker.api.ImagePicker;

public class GalleryPickerDialogListener2 implements DialogInterface.OnClickListener {
    public final AddEditFenleDor activity;

    public GalleryPickerDialogListener2(AddEditFenleDor addEditFenleDor) {
        activity = addEditFenleDor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.storagePermissions)) {
            activity.imagePicker = new ImagePicker(activity);
            activity.imagePicker.shouldGenerateMetadata(true);
            activity.imagePicker.setImagePickerCallback(activity);
            // Nothing from this call is stored, and the picked image reaches the activity through
            // the callback set above.
            activity.imagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 36);
        }
    }
}
