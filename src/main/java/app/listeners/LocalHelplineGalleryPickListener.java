/*
 * Dialog choice that opens the gallery to pick a local helpline image. With storage permission it
 * builds an ImagePicker that delivers its result to the activity, skipping metadata and
 * thumbnails; otherwise it only asks for permission.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.kbeanie.multipicker.api.ImagePicker;

public class LocalHelplineGalleryPickListener implements DialogInterface.OnClickListener {

    public final AddLocalHelplineActivity activity;

    public LocalHelplineGalleryPickListener(AddLocalHelplineActivity addLocalHelplineActivity) {
        activity = addLocalHelplineActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.storagePermissions)) {
            activity.imagePicker = new ImagePicker(activity);
            activity.imagePicker.setImagePickerCallback(activity);
            activity.imagePicker.shouldGenerateMetadata(false);
            activity.imagePicker.shouldGenerateThumbnails(false);
            activity.imagePicker.pickImage();
        } else {
            // Request code 36 is shared with the other gallery pick listeners; after granting, the
            // user must choose the option again.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions, 36);
        }
    }
}
