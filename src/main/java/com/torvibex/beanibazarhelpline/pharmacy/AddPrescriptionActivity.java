/*
 * Lets the user take or choose one prescription image, shows a compressed preview, and passes the
 * chosen File on to AddDeliveryInfoPrescription. Tapping the card offers camera or gallery. Each
 * path either starts a picker or requests its permission set, and a granted request comes back
 * into the same open method. Picker results reach onActivityResult, which submits the intent to a
 * picker, and the library then reports through onImagesChosen or onError. The camera's output path
 * is kept in saved state so that a picker rebuilt after recreation can still find the photo.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import de.mateware.snacky.Snacky;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AddPrescriptionActivity extends AppCompatActivity implements ImagePickerCallback {
    public CardView cardView;
    public ImageView prescriptionImage, backButton;
    public TextView nextButton;
    public File imageFile;
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * Holds the output path returned by the camera picker's pickImage; onSaveInstanceState stores
     * it under "picker_path".
     */
    public String imagePath;
    /**
     * The camera path asks for the camera permission plus both storage permissions, while the
     * gallery path asks only for the storage pair.
     */
    public String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The path is restored here, before any picker result arrives, because this activity can
        // be recreated while the camera app is in front.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("picker_path");
        }
        final int sdk_int = Build.VERSION.SDK_INT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_add_prescription);

        cardView = findViewById(R.id.prescription_card_view);
        nextButton = findViewById(R.id.add_prescription_next);
        prescriptionImage = findViewById(R.id.prescription_image);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> finish());
        cardView.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.get_image_title);
            builder.setPositiveButton(R.string.get_image_camera, (dialog, which) ->
                    launchCamera(AddPrescriptionActivity.this));
            builder.setNegativeButton(R.string.get_image_gallery, (dialog, which) ->
                    launchGallery(AddPrescriptionActivity.this));
            AlertDialog dialog = builder.create();
            dialog.show();
        });
        // Only continues once an image has been chosen. It passes the File as a Serializable extra
        // and finishes this screen, so pressing back from the delivery screen does not return
        // here.
        nextButton.setOnClickListener(v -> {
            if (imageFile != null) {
                Intent intent1 = new Intent(AddPrescriptionActivity.this, AddDeliveryInfoPrescription.class);
                intent1.putExtra("prescriptionImage", imageFile);
                startActivity(intent1);
                finish();
            } else {
                Snacky.builder().setActivity(this)
                        .setText("Add a prescription image")
                        .setBackgroundColor(getResources().getColor(R.color.basic_color))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .error().show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", imagePath);
    }

    public static void launchGallery(AddPrescriptionActivity context) {
        context.openGallery();
    }

    public static void launchCamera(AddPrescriptionActivity context) {
        context.openCamera();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK, such as a cancel, is ignored, and any previously chosen
        // image stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // The pickers are null when the activity was recreated during the pick, so they
                // are rebuilt here with the same callback and quality. The camera picker is
                // reinitialized with the restored imagePath so it knows where the photo was
                // written.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                    imagePicker.setQuality(90);
                }
                imagePicker.submit(intent);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    cameraImagePicker.setQuality(90);
                    cameraImagePicker.reinitialize(imagePath);
                }
                cameraImagePicker.submit(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 36 is the request code sent by openGallery and 47 the one sent by openCamera. The
        // permissions are rechecked and, if all are granted, the same open method runs again;
        // otherwise nothing happens.
        switch (requestCode) {
            case 36: {
                if (hasPermissions(permissions)) openGallery();
                break;
            }
            case 47: {
                if (hasPermissions(permissions)) openCamera();
                break;
            }
        }
    }

    public final void openGallery() {
        if (hasPermissions(storagePermissions)) {
            imagePicker = new ImagePicker(this);
            imagePicker.shouldGenerateMetadata(true);
            imagePicker.shouldGenerateThumbnails(true);
            imagePicker.setImagePickerCallback(this);
            imagePicker.setQuality(90);
            imagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 36);
        }
    }

    public final void openCamera() {
        if (hasPermissions(cameraPermissions)) {
            cameraImagePicker = new CameraImagePicker(this);
            cameraImagePicker.shouldGenerateMetadata(true);
            cameraImagePicker.shouldGenerateThumbnails(true);
            cameraImagePicker.setImagePickerCallback(this);
            cameraImagePicker.setQuality(90);
            imagePath = cameraImagePicker.pickImage();
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, 47);
        }
    }

    /**
     * Returns false at the first permission that is not granted, and true only when all are
     * granted. An empty array therefore gives true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Only the first chosen image is used. Its original path is parsed as a Uri and its path
        // part becomes the File.
        if (list != null && !list.isEmpty()) {
            ChosenImage image = list.get(0);
            Uri imgUri = Uri.parse(image.getOriginalPath());
            showPrescriptionImage(new File(imgUri.getPath()));
        }
    }

    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public final void showPrescriptionImage(File file) {
        try {
            // imageFile is set before compression, so if the preview fails, the next button still
            // passes this file on.
            imageFile = file;
            Bitmap compressedImage = new Compressor(this)
                    .compressToBitmap(file);
            prescriptionImage.setImageBitmap(compressedImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
