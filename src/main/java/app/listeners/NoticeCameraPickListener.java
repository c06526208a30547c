/*
 * Dialog choice that starts a camera capture for a notice image. With camera permission it builds
 * a CameraImagePicker that reports to the AddEditNotices activity with metadata generation on;
 * otherwise it requests the permissions with code 47.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class NoticeCameraPickListener implements DialogInterface.OnClickListener {
    public final AddEditNotices notices;

    public NoticeCameraPickListener(AddEditNotices addEditNotices) {
        notices = addEditNotices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (notices.hasPermissions(notices.cameraPermissions)) {
            notices.cameraImagePicker = new CameraImagePicker(notices);
            // Metadata is turned on here, unlike the local helpline and product camera pickers,
            // which switch it off.
            notices.cameraImagePicker.shouldGenerateMetadata(true);
            notices.cameraImagePicker.setImagePickerCallback(notices);
            // The value returned by pickImage is kept in the activity's pendingCameraPath field.
            notices.pendingCameraPath = notices.cameraImagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(notices,
                    notices.cameraPermissions,
                    47);
        }
    }
}
