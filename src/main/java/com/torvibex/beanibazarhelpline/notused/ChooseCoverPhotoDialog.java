/*
 * Dialog offering two ways to get a cover photo: the camera, which returns a bitmap, or a content
 * picker for any image type, which returns a Uri. The host activity must implement
 * OnPhotoSelectedListener. onAttach captures the host as the listener, and onActivityResult
 * forwards the result and closes the dialog.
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

public class ChooseCoverPhotoDialog extends DialogFragment {
    public OnPhotoSelectedListener photoListener;

    public interface OnPhotoSelectedListener{
        void getImagePathFromMemory(Uri imagePath);
        void getImageBitmapFromCamera(Bitmap imageBitmap);
    }

    /**
     * 569 is the picker and 349 the camera, matching the codes started in onCreateView. Only
     * RESULT_OK forwards the result and dismisses; a cancelled pick leaves the dialog open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 569:
                if (resultCode == Activity.RESULT_OK) {
                    Uri image = data.getData();
                    photoListener.getImagePathFromMemory(image);
                    getDialog().dismiss();
                }
                break;
            case 349:
                if (resultCode == Activity.RESULT_OK){
                    // Because the camera intent passes no output Uri, the camera app returns a
                    // small thumbnail bitmap under the "data" extra.
                    Bitmap image = (Bitmap) data.getExtras().get("data");
                    photoListener.getImageBitmapFromCamera(image);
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
            // If the host does not implement the interface, the cast fails, the exception is
            // logged and photoListener stays null.
            photoListener = (OnPhotoSelectedListener) getActivity();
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
