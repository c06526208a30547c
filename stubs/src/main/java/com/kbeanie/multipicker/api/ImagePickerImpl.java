package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Stand-in for kbeanie multipicker's ImagePickerImpl (not served), the base of ImagePicker and
 * CameraImagePicker: submit() with the activity result copies the picked content to a file and
 * hands it to the callback.
 */
public abstract class ImagePickerImpl {
    final Activity activity;
    final Fragment fragment;
    ImagePickerCallback callback;

    ImagePickerImpl(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    ImagePickerImpl(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /**
     * These three setters are ignored here: no metadata, thumbnails or recompression are made.
     */
    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void setQuality(int quality) {
    }

    void start(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    Context context() {
        return fragment != null ? fragment.requireContext() : activity;
    }

    /**
     * Runs on the calling thread here, so the callback is called before submit returns; the
     * library processes the pick on a background thread.
     */
    public void submit(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image picked");
            return;
        }
        deliver(uri);
    }

    void deliver(Uri uri) {
        String path;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else {
            File file = new File(context().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                callback.onError(String.valueOf(e.getMessage()));
                return;
            }
            path = file.getAbsolutePath();
        }
        callback.onImagesChosen(Collections.singletonList(new ChosenImage(path)));
    }
}
