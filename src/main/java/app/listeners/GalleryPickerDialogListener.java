/*
 * Handles the gallery choice of an image-source dialog: it dismisses the dialog, then opens the
 * gallery picker with results sent to the activity, or requests the storage permissions when
 * hasPermissions reports them missing.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.kbeanie.multipicker.api.ImagePicker;

public class GalleryPickerDialogListener implements DialogInterface.OnClickListener{
    public final AddEditEvents activity;
    public GalleryPickerDialogListener(AddEditEvents activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.hasPermissions(activity.storagePermissions)){
            activity.imagePicker = new ImagePicker(activity);
            activity.imagePicker.shouldGenerateMetadata(true);
            activity.imagePicker.setImagePickerCallback(activity);
            // Unlike the camera flow, the return value of pickImage is not stored here.
            activity.imagePicker.pickImage();
        }
        else {
            // Request code 36 lets the activity's permission callback tell this request apart from
            // the camera one, which uses 47.
            ActivityCompat.requestPermissions(activity, activity.storagePermissions,36);
        }
    }
}
