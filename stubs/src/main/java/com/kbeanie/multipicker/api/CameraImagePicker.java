package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;

/**
 * Stand-in for kbeanie multipicker's CameraImagePicker (not served): pickImage() starts the
 * system's ACTION_IMAGE_CAPTURE with an output file and returns its path; submit() hands that file
 * (or the result's data Uri, when the camera app gives one) to the callback.
 */
public class CameraImagePicker extends ImagePickerImpl {
    private String path;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void reinitialize(String path) {
        this.path = path;
    }

    public String pickImage() {
        File file = new File(context().getExternalFilesDir(null), "camera_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        start(intent, Picker.PICK_IMAGE_CAMERA);
        return path;
    }

    @Override
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        deliver(uri != null ? uri : Uri.fromFile(new File(path)));
    }
}
