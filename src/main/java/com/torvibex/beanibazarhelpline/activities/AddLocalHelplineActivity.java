/*
 * Form for one record in "localhelplines". onCreate reads an optional parcelable "localhelpline";
 * when present, it prefills the form and its logo URL and docId are reused. save validates the
 * input and builds helplineToSave. When a new logo was picked, save uploads it, chains the upload
 * through ImageUploadUrlContinuation and passes the finished task to
 * LocalHelplineImageUploadListener; otherwise it writes straight to the existing document. The
 * pickers deliver logoFile through onImagesChosen, and pickerId is kept in the saved state so a
 * camera capture can still be received after the activity is recreated.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import app.helpline.add.callbacks.ImageUploadUrlContinuation;
import app.listeners.LocalHelplineCameraListener;
import app.listeners.LocalHelplineEditFailureListener;
import app.listeners.LocalHelplineEditSuccessListener;
import app.listeners.LocalHelplineGalleryPickListener;
import app.listeners.LocalHelplineImageUploadListener;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * Adds a local helpline, or edits the one passed as "localhelpline"; a new one needs a logo.
 */
public class AddLocalHelplineActivity extends AppCompatActivity implements ImagePickerCallback {
    /**
     * The camera set is the storage set plus CAMERA; hasPermissions checks either array.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * Round-tripped through "picker_path" in the saved state and given to the camera picker's
     * reinitialize.
     */
    public String pickerId;
    public ProgressBar progressBar;
    /**
     * The record passed in for editing; null means a new helpline is being added.
     */
    public NationalHelpline existingHelpline;
    /**
     * Kept as a field rather than a local, so it outlives save() while the upload and write run
     * asynchronously.
     */
    public NationalHelpline helplineToSave;
    public CircleImageView logoView;
    public EditText nameText, phoneText, descriptionText;
    /**
     * Set only by onImagesChosen; when non-null, the next save uploads a new logo.
     */
    public File logoFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pickerId = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_local_helpline);
        // A non-null value switches the title, the prefill and the save path to editing.
        existingHelpline = getIntent().getParcelableExtra("localhelpline");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(existingHelpline == null ? "Add Local Helpline" : "Edit Local Helpline");
        logoView = findViewById(R.id.local_helpline_logo);
        nameText = findViewById(R.id.local_helpline_name);
        phoneText = findViewById(R.id.local_helpline_phone);
        descriptionText = findViewById(R.id.local_helpline_description);
        progressBar = findViewById(R.id.local_helpline_progress);
        Button saveButton = findViewById(R.id.local_helpline_save);
        if (existingHelpline != null) {
            nameText.setText(existingHelpline.getName());
            phoneText.setText(existingHelpline.getPhone());
            descriptionText.setText(existingHelpline.getDescription());
            Picasso.get().load(existingHelpline.getLogo()).into(logoView);
        }
        logoView.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.get_image_title)
                .setPositiveButton(R.string.get_image_camera, new LocalHelplineCameraListener(this))
                .setNegativeButton(R.string.get_image_gallery, new LocalHelplineGalleryPickListener(this))
                .show());
        saveButton.setOnClickListener(v -> save());
    }

    public final void save() {
        String name = nameText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        // Name and phone are required; the description is optional and may be saved empty.
        if (name.isEmpty()) {
            nameText.setError("Name required");
            return;
        }
        if (phone.isEmpty()) {
            phoneText.setError("Phone number required");
            return;
        }
        // A new helpline needs a picked logo; an edit can keep its stored one.
        if (existingHelpline == null && logoFile == null) {
            Toast.makeText(this, "Logo required", Toast.LENGTH_SHORT).show();
            return;
        }
        // The docId is null and the owner is always the current uid, even when editing; an edit
        // keeps the old logo URL until an upload replaces it.
        helplineToSave = new NationalHelpline(null, name, existingHelpline == null ? null : existingHelpline.getLogo(),
                phone, descriptionText.getText().toString().trim(), FirebaseAuth.getInstance().getUid());
        progressBar.setVisibility(View.VISIBLE);
        if (logoFile != null) {
            StorageReference reference = FirebaseStorage.getInstance().getReference().child(getString(R.string.app_name))
                    .child("localHelplines").child(System.currentTimeMillis() + logoFile.getName());
            reference.putFile(Uri.fromFile(logoFile))
                    .continueWithTask(new ImageUploadUrlContinuation(reference))
                    .addOnCompleteListener(new LocalHelplineImageUploadListener(this));
        } else {
            // Reached only when editing, since a new helpline without a logo was rejected above,
            // so existingHelpline is non-null; the document is replaced, not merged.
            firestore.collection("localhelplines").document(existingHelpline.getDocId()).set(helplineToSave)
                    .addOnSuccessListener(new LocalHelplineEditSuccessListener(this))
                    .addOnFailureListener(new LocalHelplineEditFailureListener(this));
        }
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (resultCode != RESULT_OK) return;
        if (requestCode == Picker.PICK_IMAGE_CAMERA) {
            // Pickers are built lazily because their fields are null after recreation; a new
            // camera picker gets pickerId before submit.
            if (cameraImagePicker == null) {
                cameraImagePicker = new CameraImagePicker(this);
                cameraImagePicker.setImagePickerCallback(this);
                cameraImagePicker.reinitialize(pickerId);
            }
            cameraImagePicker.submit(data);
        } else if (requestCode == Picker.PICK_IMAGE_DEVICE) {
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setImagePickerCallback(this);
            }
            imagePicker.submit(data);
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        if (images != null && !images.isEmpty()) {
            // Only the first image is used, and the file is taken as picked, with no compression.
            logoFile = new File(images.get(0).getOriginalPath());
            Picasso.get().load(logoFile).into(logoView);
        }
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the screen is the whole up action; nothing is saved.
        finish();
        return true;
    }
}
