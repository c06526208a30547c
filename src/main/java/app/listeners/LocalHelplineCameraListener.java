/*
 * Dialog choice that starts a camera capture for a local helpline image. With camera permission
 * granted it builds a CameraImagePicker that reports back to the activity, without thumbnails or
 * metadata; otherwise it asks for the permissions instead of opening the camera.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class LocalHelplineCameraListener implements DialogInterface.OnClickListener {

    public final AddLocalHelplineActivity activity;

    public LocalHelplineCameraListener(AddLocalHelplineActivity addLocalHelplineActivity) {
        activity = addLocalHelplineActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Dismissing first closes the chooser in both branches, so a denied permission leaves no
        // dialog behind.
        if (activity.hasPermissions(activity.cameraPermissions)) {
            activity.cameraImagePicker = new CameraImagePicker(activity);
            activity.cameraImagePicker.setImagePickerCallback(activity);
            activity.cameraImagePicker.shouldGenerateThumbnails(false);
            activity.cameraImagePicker.shouldGenerateMetadata(false);
            // pickImage returns a value that is stored on the activity in pickerId.
            activity.pickerId = activity.cameraImagePicker.pickImage();
        } else {
            // The permission result comes back through the activity's onRequestPermissionsResult
            // with request code 47, the same code the other camera pick listeners use; the camera
            // does not open from this click.
            ActivityCompat.requestPermissions(activity,
                    activity.cameraPermissions,
                    47);
        }
    }
}
