/*
 * Camera-or-picker dialog that reuses the cover photo layout but reports through
 * OnProfilePhotoSelectedListener, so one host can tell profile images from cover images. The host
 * activity must implement that interface. onAttach stores it, and onActivityResult passes back a
 * picked Uri or a camera bitmap, then dismisses the dialog.
 */
package com.torvibex.beanibazarhelpline.notused;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torvibex.beanibazarhelpline.R;

public class ChooseProfileImageDialog extends DialogFragment {
    public OnProfilePhotoSelectedListener profilePhotoListener;
    public interface OnProfilePhotoSelectedListener{
        void getImagePathFromMemoryforProfile(Uri imagePath);
        void getImageBitmapFromCameraforProfile(Bitmap imageBitmap);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 569 marks the image picker and 349 the camera. Any other code, or any result other than
        // RESULT_OK, leaves the dialog showing with nothing forwarded.
        switch (requestCode){
            case 569:
                if (resultCode == Activity.RESULT_OK) {
                    Uri image = data.getData();
                    profilePhotoListener.getImagePathFromMemoryforProfile(image);
                    getDialog().dismiss();
                }
                break;
            case 349:
                if (resultCode == Activity.RESULT_OK){
                    // The camera reply carries its thumbnail under the "data" extra, which is cast
                    // to Bitmap.
                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    profilePhotoListener.getImageBitmapFromCameraforProfile(image);
                    getDialog().dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        try {
            // A host lacking the interface only logs the ClassCastException, which leaves
            // profilePhotoListener null.
            profilePhotoListener = (OnProfilePhotoSelectedListener) getActivity();
        }catch (ClassCastException e){
            Log.e("exception", ""+e);
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_photo_dialog, container, false);
        TextView dialogOpenCamera = view.findViewById(R.id.dialogOpenCamera);
        TextView dialogChoosePhoto = view.findViewById(R.id.dialogChoosePhoto);
        dialogOpenCamera.setOnClickListener(v ->{
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 349);
        });
        dialogChoosePhoto.setOnClickListener(v ->{
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, 569);
        });
        return view;
    }
}
