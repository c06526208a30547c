/*
 * Handles a dialog click by launching the camera image picker on the AddEditFenleDor activity when
 * its camera permissions are held, and otherwise requests those permissions with request code 47.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class CameraPickerDialogListener2 implements DialogInterface.OnClickListener {
    public final AddEditFenleDor activity;

    public CameraPickerDialogListener2(AddEditFenleDor addEditFenleDor) {
        activity = addEditFenleDor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.cameraPermissions)) {
            activity.cameraImagePicker = new CameraImagePicker(activity);
            activity.cameraImagePicker.shouldGenerateMetadata(true);
            activity.cameraImagePicker.setImagePickerCallback(activity);
            // The value returned by pickImage is stored on the activity in pickerPath, and the
            // activity itself is the picker callback that receives the picked image.
            activity.pickerPath = activity.cameraImagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(activity, activity.cameraPermissions, 47);
        }
    }
}
