/*
 * Responds to a dialog choice on the product screen. It starts an image pick if storage permission
 * is held, or asks for permission otherwise.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.kbeanie.multipicker.api.ImagePicker;

public class ImagePickDialogListener2 implements DialogInterface.OnClickListener {

    public final AddSydeRaProduct activity;

    public ImagePickDialogListener2(AddSydeRaProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Without permission no pick starts here, and the permission result comes back to the
        // activity tagged with request code 36.
        if (activity.hasPermissions(activity.storagePermissions))
        {
            // A fresh picker is built on every click and stored on the activity, with the activity
            // as its callback so picked images return there. Metadata and thumbnails are switched
            // off.
            activity.imagePicker = new ImagePicker(activity);
            activity.imagePicker.setImagePickerCallback(activity);
            activity.imagePicker.shouldGenerateMetadata(false);
            activity.imagePicker.shouldGenerateThumbnails(false);
            activity.imagePicker.pickImage();
        }
        else
        {
            ActivityCompat.requestPermissions(activity,
                    activity.storagePermissions, 36);
        }
    }

}
