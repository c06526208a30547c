/*
 * Gathers a result's name, description, phone and cover picture and writes them to Firestore.
 * onCreate prefills the form from intent extras, and a present offerDocId turns the screen into an
 * editor for that document. The pickers hand the chosen image to onImagesChosen, which compresses
 * it into coverFile; onClick validates, fills the shared offer object, then either runs
 * uploadCover or, for an edit without a new picture, merges into "offers". uploadCover stores the
 * picture, puts its download URL on offer, then writes "offers" and the user's "myresults" in that
 * order.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Result;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import de.mateware.snacky.Snacky;

import app.listeners.ResultCameraDialogListener;
import app.listeners.ResultEditFailureListener;
import app.listeners.ResultGalleryPickListener;
import app.listeners.ResultResponseCallback;
import app.listeners.ResultSaveListener;
import app.listeners.ResultSaveSuccessListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Creates or edits a result: AddEditNotices' twin for the "result" type, kept in "offers" and the
 * user's "myresults".
 */
public class AddEditResult extends AppCompatActivity implements ImagePickerCallback, View.OnClickListener {

    public EditText nameEt, descriptionEt, phoneEt;
    public TextView submitButton, closeBtn, titleTv;
    public CardView uploadPhotoCard;
    public ImageView coverImage;
    public ProgressBar progressBar;

    /**
     * One Result per activity instance, filled in place by each submit; a cover URL set by an
     * earlier attempt stays on it unless a later one replaces it.
     */
    public Result offer;
    /**
     * A present offerDocId means editing; coverImageUrl is the cover already stored; pickerId is
     * restored from saved state and handed to the camera picker.
     */
    public String username, offerUserName, helplineDocId, offerDocId, coverImageUrl, pickerId;
    /**
     * Compressed copy of the picked image; when non-null, submit uploads a new cover instead of
     * keeping coverImageUrl.
     */
    public File coverFile;
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * The camera set is the storage set plus CAMERA; hasPermissions checks either array.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Captured once in onCreate; uploadCover reads its uid for the "myresults" path, and it is
     * null when nobody is signed in.
     */
    public FirebaseUser currentUser;
    public FirebaseDatabase database;
    public APIService apiService;

    /**
     * Lets code outside the activity read the user captured in onCreate; it returns null before
     * onCreate has run.
     */
    public static FirebaseUser currentUserOf(AddEditResult activity) {
        return activity.currentUser;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back, so the camera picker's id survives
        // the activity being recreated.
        outState.putString("picker_path", pickerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity gets a bundle; on a fresh start pickerId stays null.
        if (savedInstanceState != null) {
            pickerId = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_edit_result);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        database = FirebaseDatabase.getInstance();
        // Retrofit service for the messaging endpoint; in this class only
        // sendNewResultNotification calls it.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);
        offer = new Result();

        nameEt = findViewById(R.id.result_name_et);
        descriptionEt = findViewById(R.id.result_desc_et);
        phoneEt = findViewById(R.id.notice_phone_ET);
        submitButton = findViewById(R.id.result_btn);
        closeBtn = findViewById(R.id.close_btn);
        titleTv = findViewById(R.id.offer_create);
        uploadPhotoCard = findViewById(R.id.upload_offer_photo);
        coverImage = findViewById(R.id.offers_cover_image);
        progressBar = findViewById(R.id.create_offer_progressbar);

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        helplineDocId = intent.getStringExtra("helplineId");
        // "phone" prefills the field; for an edit, "offerPhone" below replaces it.
        phoneEt.setText(intent.getStringExtra("phone"));
        offerDocId = intent.getStringExtra("offerDocId");
        offerUserName = intent.getStringExtra("offerUserName");
        coverImageUrl = intent.getStringExtra("offerCoverImage");
        // For an edit, the offer's own helpline id replaces the one passed as "helplineId".
        if (intent.getStringExtra("offerhelplineDocId") != null)
            helplineDocId = intent.getStringExtra("offerhelplineDocId");
        if (intent.getStringExtra("offerName") != null) nameEt.setText(intent.getStringExtra("offerName"));
        // Extra keys are matched exactly as the sender spelled them, so these names must stay in
        // step with the caller.
        if (intent.getStringExtra("offerDescripiton") != null)
            descriptionEt.setText(intent.getStringExtra("offerDescripiton"));
        if (intent.getStringExtra("offerPhone") != null) phoneEt.setText(intent.getStringExtra("offerPhone"));
        // offerDocId alone decides the mode: present means edit, absent means create.
        titleTv.setText(offerDocId != null ? "Edit Result" : "Create a Result");
        // An edit shows its stored cover, which stays until a new pick replaces the preview.
        if (coverImageUrl != null) Picasso.get().load(coverImageUrl).into(coverImage);

        closeBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadPhotoCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upload_offer_photo:
                // The camera and gallery choices are handled by the two listeners, both given this
                // activity.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.get_image_title)
                        .setPositiveButton(R.string.get_image_camera, new ResultCameraDialogListener(this))
                        .setNegativeButton(R.string.get_image_gallery, new ResultGalleryPickListener(this))
                        .create().show();
                break;
            case R.id.result_btn:
                // An edit with a stored cover passes without a new picture; a create always needs
                // coverFile.
                if (coverFile == null && coverImageUrl == null) {
                    Toast.makeText(this, "Cover image required", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checked before the fields are validated, so an offline user sees the warning
                // even when the fields are empty.
                if (!haveAnyNetwork()) {
                    Snacky.builder().setActivity(this).setText("No Internet Connection")
                            .setDuration(Snackbar.LENGTH_LONG).warning().show();
                    return;
                }
                // Values are trimmed, so input made only of spaces counts as empty.
                String name = nameEt.getText().toString().trim();
                String description = descriptionEt.getText().toString().trim();
                String phoneNumber = phoneEt.getText().toString().trim();
                if (name.isEmpty()) {
                    nameEt.setError("Result name required");
                    nameEt.requestFocus();
                    return;
                }
                if (description.isEmpty()) {
                    descriptionEt.setError("Result description required");
                    descriptionEt.requestFocus();
                    return;
                }
                // Exactly 11 characters after trimming: an 11-digit number passes, while the same
                // number with a three-digit country prefix (14 characters) fails.
                if (phoneNumber.length() != 11) {
                    phoneEt.setError("Enter valid phone number");
                    phoneEt.requestFocus();
                    return;
                }
                offer.setName(name);
                offer.setDescription(description);
                offer.setPhone(phoneNumber);
                // For a create launched without "helplineId", the helpline id is left unset on
                // offer.
                if (helplineDocId != null) offer.setHelplineDocId(helplineDocId);
                // The launcher's username wins and an edit's original owner name is the fallback;
                // uploadCover puts this name into the storage path.
                if (username != null) offer.setUserName(username);
                else if (offerUserName != null) offer.setUserName(offerUserName);
                if (coverImageUrl != null) offer.setCoverImage(coverImageUrl);
                // The date is reset on every save, edits included.
                offer.setOfferCreateDate(new Date());
                // Disables the inputs and the button so a second tap cannot start another write
                // while this one runs.
                lockForm();
                progressBar.setVisibility(View.VISIBLE);
                if (coverFile != null) {
                    // A new picture: an edit reuses offerDocId, a create takes a Realtime Database
                    // push() key, which is generated on the device without a network call.
                    uploadCover(offerDocId != null ? offerDocId : database.getReference().push().getKey());
                } else if (offerDocId != null) {
                    // Edit without a new picture: merged into "offers" only; the "myresults" copy
                    // is written only by uploadCover.
                    firestore.collection("offers").document(offerDocId)
                            .set(offer, SetOptions.merge())
                            .addOnSuccessListener(new ResultSaveListener(this, offerDocId))
                            .addOnFailureListener(new ResultEditFailureListener(this));
                }
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }

    /**
     * Reports whether some network is connected, not whether it reaches the internet; a missing
     * ConnectivityManager counts as offline.
     */
    public boolean haveAnyNetwork() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr == null ? null : conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    // Runs only on a freshly built picker, giving it pickerId before submit so it
                    // uses the capture state saved with the activity.
                    cameraImagePicker.reinitialize(pickerId);
                }
                cameraImagePicker.submit(data);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list != null && !list.isEmpty()) {
            try {
                coverFile = new Compressor(this).setMaxWidth(640).setMaxHeight(480).setQuality(60)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .compressToFile(new File(Uri.parse(list.get(0).getOriginalPath()).getPath()));
                // The preview is decoded from the compressed file, so it shows what will be
                // uploaded.
                coverImage.setImageBitmap(new Compressor(this).compressToBitmap(coverFile));
            } catch (IOException e) {
                // On failure coverFile keeps its earlier value and the preview is unchanged; only
                // a stack trace is printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * True only when every listed permission is granted; an empty array yields true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * The object name joins the user name and docId with a space: user "u1" and id "k9" give "u1
     * k9" under the app-name folder's "resultimage".
     */
    public final void uploadCover(final String docId) {
        final StorageReference imageStorageRef = FirebaseStorage.getInstance().getReference()
                .child(getString(R.string.app_name)).child("resultimage").child(offer.getUserName() + " " + docId);
        // The download URL is requested once the put finishes; if the URL task fails,
        // ResultEditFailureListener runs.
        imageStorageRef.putFile(Uri.fromFile(coverFile))
                .continueWithTask(task -> imageStorageRef.getDownloadUrl())
                .addOnSuccessListener(uri -> {
                    // The URL is put on offer before both writes, so both copies hold the same
                    // cover.
                    offer.setCoverImage(uri.toString());
                    // A plain set replaces the whole "offers" document; the "myresults" copy
                    // starts only after it succeeds, and ResultSaveSuccessListener runs only after
                    // both writes.
                    firestore.collection("offers").document(docId).set(offer)
                            .onSuccessTask(aVoid -> firestore.collection("users").document(currentUser.getUid())
                                    .collection("myresults").document(docId).set(offer))
                            .addOnSuccessListener(new ResultSaveSuccessListener(this, docId))
                            .addOnFailureListener(new ResultEditFailureListener(this));
                })
                .addOnFailureListener(new ResultEditFailureListener(this));
    }

    /**
     * Reads every "tokens" document and enqueues one request per token, so 100 tokens mean 100
     * separate calls; each carries "<title> added a result".
     */
    public final void sendNewResultNotification(String title, final String docId) {
        final String message = title + " added a result";
        firestore.collection("tokens").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot snapshots) {
                for (QueryDocumentSnapshot docs : snapshots) {
                    Token token = docs.toObject(Token.class);
                    // Every notification carries docId and the type "result"; the logo is sent as
                    // its drawable resource id.
                    Data data = new Data("noid", message, "Beanibazar Helpline", "noid", R.drawable.logo, docId, "result");
                    apiService.sendNotification(new Sender(data, token.getToken())).enqueue(new ResultResponseCallback(this));
                }
            }
        });
    }

    /**
     * Covers the photo card too, so the cover cannot change while an upload is running.
     */
    public final void lockForm() {
        nameEt.setEnabled(false);
        descriptionEt.setEnabled(false);
        phoneEt.setEnabled(false);
        uploadPhotoCard.setEnabled(false);
        submitButton.setEnabled(false);
    }
}
