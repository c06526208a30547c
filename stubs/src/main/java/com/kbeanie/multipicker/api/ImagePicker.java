package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for kbeanie multipicker's ImagePicker (not served): pickImage() starts the system's
 * ACTION_GET_CONTENT for images.
 */
public class ImagePicker extends ImagePickerImpl {
    public ImagePicker(Activity activity) {
        super(activity);
    }

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void pickImage() {
        // Single-image pick only; the library's allowMultiple is absent here.
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Picker.PICK_IMAGE_DEVICE);
    }
}
