/*
 * Dialog choice that opens the gallery to pick an image for a result. With storage permission it
 * builds an ImagePicker, metadata on, that calls back into AddEditResult; otherwise it requests
 * storage permission.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.kbeanie.multipicker.api.ImagePicker;

public class ResultGalleryPickListener implements DialogInterface.OnClickListener {
    public final AddEditResult activity;

    public ResultGalleryPickListener(AddEditResult addEditResult) {
        activity = addEditResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.storagePermissions)) {
            activity.imagePicker = new ImagePicker(activity);
            activity.imagePicker.shouldGenerateMetadata(true);
            activity.imagePicker.setImagePickerCallback(activity);
            activity.imagePicker.pickImage();
        } else {
            // Request code 36 matches the other gallery listeners; the gallery is not opened from
            // this click when permission is missing.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 36);
        }
    }
}
