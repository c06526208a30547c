/*
 * Handles a dialog click by starting the camera image picker for AddEditResult when camera
 * permissions are held, and otherwise requests them with request code 47.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class ResultCameraDialogListener implements DialogInterface.OnClickListener {
    public final AddEditResult activity;

    public ResultCameraDialogListener(AddEditResult addEditResult) {
        activity = addEditResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.cameraPermissions)) {
            activity.cameraImagePicker = new CameraImagePicker(activity);
            activity.cameraImagePicker.shouldGenerateMetadata(true);
            activity.cameraImagePicker.setImagePickerCallback(activity);
            // The value returned by pickImage is kept in the activity's pickerId, and the
            // activity, set as the picker callback, receives the picked image.
            activity.pickerId = activity.cameraImagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, activity.cameraPermissions, 47);
        }
    }
}
