/*
 * Handles the camera choice in an image-source dialog: it dismisses the dialog, then either starts
 * a camera capture through a CameraImagePicker that reports results back to the activity, or asks
 * for the camera permissions instead.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class CameraPickerDialogListener implements DialogInterface.OnClickListener{
    public final AddEditEvents activity;
    public CameraPickerDialogListener(AddEditEvents activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.cameraPermissions)){
            activity.cameraImagePicker = new CameraImagePicker(activity);
            activity.cameraImagePicker.shouldGenerateMetadata(true);
            activity.cameraImagePicker.setImagePickerCallback(activity);
            // The path returned by pickImage is kept on the activity as pickerPath; the gallery
            // listener stores no such path.
            activity.pickerPath = activity.cameraImagePicker.pickImage();
        }
        else {
            // Request code 47 marks this request in the activity's permission-result callback; no
            // picker is started on this path.
            ActivityCompat.requestPermissions(activity, activity.cameraPermissions,47);
        }
    }
}
