/*
 * Dialog choice that starts a camera capture for a product image on the AddSydeRaProduct screen.
 * With camera permission it builds a CameraImagePicker that calls back to the activity, without
 * thumbnails or metadata; without it, only a permission request is made.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.kbeanie.multipicker.api.CameraImagePicker;

public class ProductCameraPickListener implements DialogInterface.OnClickListener {

    public final AddSydeRaProduct product;

    public ProductCameraPickListener(AddSydeRaProduct addSydeRaProduct) {
        product = addSydeRaProduct;
    }



    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        if (product.hasPermissions(product.cameraPermissions)) {
            product.cameraImagePicker = new CameraImagePicker(product);
            product.cameraImagePicker.setImagePickerCallback(product);
            product.cameraImagePicker.shouldGenerateThumbnails(false);
            product.cameraImagePicker.shouldGenerateMetadata(false);
            // The value returned by pickImage is stored on the activity as pickerPath.
            product.pickerPath = product.cameraImagePicker.pickImage();
        } else {
            // Uses request code 47 like the other camera listeners, so the activity's permission
            // result handler sees the same code for any camera request.
            ActivityCompat.requestPermissions(product,
                    product.cameraPermissions,
                    47);
        }
    }
}
