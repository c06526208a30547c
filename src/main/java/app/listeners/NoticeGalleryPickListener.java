/*
 * Dialog choice that opens the gallery to pick a notice image. With storage permission it builds
 * an ImagePicker with metadata generation on that calls back into the AddEditNotices activity;
 * otherwise it requests storage permission with code 36.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.kbeanie.multipicker.api.ImagePicker;

public class NoticeGalleryPickListener implements DialogInterface.OnClickListener {

    public final AddEditNotices notices;

    public NoticeGalleryPickListener(AddEditNotices addEditNotices) {
        notices = addEditNotices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (notices.hasPermissions(notices.storagePermissions)) {
            notices.imagePicker = new ImagePicker(notices);
            // The callback is set before pickImage so the picked image is delivered to the
            // activity.
            notices.imagePicker.shouldGenerateMetadata(true);
            notices.imagePicker.setImagePickerCallback(notices);
            notices.imagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(notices, notices.storagePermissions, 36);
        }
    }
}
