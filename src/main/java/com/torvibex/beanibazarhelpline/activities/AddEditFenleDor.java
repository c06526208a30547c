/*
 * Activity screen that creates or edits one FenleDor record. It fills the form from intent extras,
 * lets the user take a cover photo with the camera or pick one from the gallery, and compresses
 * the chosen image. On submit it validates the fields, copies them into the shared fenleDor
 * object, and saves it. With a newly picked image, the image is uploaded to Firebase Storage, then
 * written to Firestore "offers" and to the user's "myjobcirculars". With only an existing cover
 * URL and an offerDocId, it is merged into "offers". The fields coverImageFile, coverImageUrl and
 * offerDocId decide which save path runs, and notifyTokenHolders can push an FCM message to every
 * stored token.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.fragments.DatePickerFragment;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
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
import com.google.firebase.storage.UploadTask;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import de.mateware.snacky.Snacky;

import app.listeners.CameraPickerDialogListener2;
import app.listeners.GalleryPickerDialogListener2;
import app.listeners.FenleDorSaveSuccessListener;
import app.listeners.FenleDorResponseCallback;
import app.listeners.FenleDorEditFailureListener;
import app.listeners.FenleDorSaveListener;

import app.common.util.helpers.AppUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the picker callback, the click listener and the date-set listener itself, so all
 * three kinds of event arrive in this one instance and act on the same fields.
 */
public class AddEditFenleDor extends AppCompatActivity implements ImagePickerCallback, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Camera capture needs CAMERA as well as the two storage permissions; the gallery set below
     * has only the storage pair.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * Path the camera picker writes its photo to. It is kept across recreation through the
     * saved-instance bundle, so a rebuilt CameraImagePicker can still find the photo.
     */
    public String pickerPath;
    /**
     * Compressed local copy of the chosen cover image. When non-null it wins over coverImageUrl on
     * submit and triggers an upload.
     */
    public File coverImageFile;
    /**
     * coverImageUrl holds an already-uploaded image URL passed in edit mode. offerDocId, when set,
     * marks edit mode and names the Firestore document to overwrite.
     */
    public String coverImageUrl,username,offerDocId,helplineDocId,offerUserName,phone;
    public ProgressBar progressBar;

    public FirebaseUser currentUser;
    public EditText nameEditText,descEditText,phoneEditText;
    public TextView expireDateView,submitButton,closeButton,offerCreateText;
    public ImageView coverImageView;
    public String selectedDate,todayDate;
    public CardView uploadPhotoCard;
    public FenleDor fenleDor;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseDatabase database;

    /**
     * Static accessor used from inner listeners to reach the signed-in user. It is null when
     * FirebaseAuth had no current user at onCreate.
     */
    public static FirebaseUser getUserOf(AddEditFenleDor addEditFenleDor){
        return addEditFenleDor.currentUser;
    }

    public APIService apiService;




    /**
     * Stamps the current time on every save, so an edited record also gets a fresh create date.
     */
    public final void stampOfferCreateDate(){
        Date date = new Date();
        fenleDor.setOfferCreateDate(date);
    }

    /**
     * Returns true only if some network whose type name is WIFI or MOBILE is connected; other
     * network types are ignored. If the service is unavailable, the empty array leaves both flags
     * false and the result is false.
     */
    public boolean haveAnyNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = new NetworkInfo[0];
        boolean wifi = false;
        boolean mobile =false;
        if(connectivityManager != null){
            networkInfos = connectivityManager.getAllNetworkInfo();
        }
        for (NetworkInfo networkInfo: networkInfos){
            if(networkInfo.getTypeName().equalsIgnoreCase("WIFI")){
                if(networkInfo.isConnected()) {
                    wifi = true;
                }
            }
            if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE")){
                if(networkInfo.isConnected()) {
                    mobile = true;
                }
            }
        }
        if(wifi || mobile){
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current cover image stays as it was.
        if (Activity.RESULT_OK == resultCode) {
            // 4222: image taken with the camera, 3111: image picked from the gallery
            switch (requestCode) {
                case 4222 :
                    // The pickers are null when Android recreated the activity while the camera
                    // was open. The rebuilt camera picker is reinitialized with the restored
                    // pickerPath so submit can locate the captured file.
                    if(cameraImagePicker == null){
                        cameraImagePicker = new CameraImagePicker(this);
                        cameraImagePicker.setImagePickerCallback(this);
                        cameraImagePicker.reinitialize(pickerPath);
                    }
                    cameraImagePicker.submit(data);
                    break;

                case 3111:
                    // A gallery pick needs no saved path, so a fresh ImagePicker with this
                    // activity as callback is enough.
                    if(imagePicker == null){
                        imagePicker = new ImagePicker(this);
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(data);
                    break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_btn:
                finish();
                break;
            case R.id.post_job_btn:
                // One of the two image sources must exist: a new file picked in this session, or
                // the URL carried in from edit mode.
                if(coverImageFile == null && coverImageUrl == null){
                    Toast.makeText(AddEditFenleDor.this, "Cover image required", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Offline only shows a warning. Nothing is validated or saved, and the inputs stay
                // enabled.
                if(!haveAnyNetwork()){
                    Snacky.builder()
                            .setActivity(this)
                            .setText("No Internet Connection")
                            .setDuration(Snackbar.LENGTH_LONG)
                            .warning()
                            .show();
                }else {
                    // Fields are checked in order name, description, phone. The first failure
                    // marks that field, focuses it and stops the submit.
                    String name = AppUtils.getText(nameEditText);
                    String description = AppUtils.getText(descEditText);
                    String phone = AppUtils.getText(phoneEditText);
                    if(name.isEmpty()){
                        nameEditText.setError("FenleDor name required");
                        nameEditText.requestFocus();
                        return;
                    }
                    if(description.isEmpty()){
                        descEditText.setError("FenleDor description required");
                        descEditText.requestFocus();
                        return;
                    }
                    if(phone.isEmpty()){
                        phoneEditText.setError("Phone number required");
                        phoneEditText.requestFocus();
                        return;
                    }
                    // The phone must be exactly 11 characters long; for example a 10-character
                    // entry is rejected here even though it is non-empty.
                    if(phone.length() != 11){
                        phoneEditText.setError("Enter valid phone number");
                        phoneEditText.requestFocus();
                        return;
                    }
                    fenleDor.setName(name);
                    fenleDor.setDescription(description);
                    // The expire date is taken as the label text, which is always in the "MMM dd"
                    // form set by onCreate or onDateSet unless edit mode supplied a different
                    // string.
                    fenleDor.setExpireDate(expireDateView.getText().toString());
                    fenleDor.setPhone(phone);
                    if(helplineDocId != null) {
                        fenleDor.setHelplineDocId(helplineDocId);
                    }
                    // The create-mode username extra is preferred over the edit-mode
                    // offerUserName; if both are null the name is left unset.
                    if(username != null) {
                        fenleDor.setUserName(username);
                    }else if(offerUserName != null){
                        fenleDor.setUserName(offerUserName);
                    }
                    // In edit mode the old URL is copied first. If a new file was also picked,
                    // uploadCoverImage later replaces it with the new download URL.
                    if(coverImageUrl != null) {
                        fenleDor.setCoverImage(coverImageUrl);
                    }
                    if(coverImageFile != null) {
                        stampOfferCreateDate();
                        disableInputs();
                        progressBar.setVisibility(View.VISIBLE);
                        // Edit mode reuses the existing document id so the upload overwrites that
                        // record. Otherwise a new unique key is taken from a Realtime Database
                        // push(), which only generates the key and writes nothing.
                        if(offerDocId != null && !offerDocId.isEmpty()) {
                            uploadCoverImage(offerDocId);
                        }else{
                            uploadCoverImage(database.getReference().push().getKey());
                        }
                    }else if(coverImageUrl != null){
                        stampOfferCreateDate();
                        disableInputs();
                        progressBar.setVisibility(View.VISIBLE);
                        // A merge write updates only the fields set on fenleDor and keeps the
                        // other fields of the stored document. Nothing is written when offerDocId
                        // is null.
                        if(offerDocId != null && coverImageFile==null) {
                            // FenleDorSaveListener receives offerDocId so it can act on the saved
                            // document; FenleDorEditFailureListener handles a failed merge.
                            firestore.collection("offers").document(offerDocId).set(fenleDor, SetOptions.merge()).addOnSuccessListener(new FenleDorSaveListener(this, offerDocId)).addOnFailureListener(new FenleDorEditFailureListener(this));
                        }
                    }
                }

                break;
            case R.id.fenledor_date_tv:
                // The chosen date returns through onDateSet, which this activity implements.
                DialogFragment fragment = new DatePickerFragment();
                fragment.show(getSupportFragmentManager(),"date picker");
                break;
            case R.id.upload_offer_photo:
                // Camera (positive) or gallery (negative). Both listeners get this activity so
                // they can start the pickers and use its fields.
                AlertDialog.Builder getImageFrom = new AlertDialog.Builder(this);
                getImageFrom.setMessage(R.string.get_image_title);
                getImageFrom.setPositiveButton(R.string.get_image_camera, new CameraPickerDialogListener2(AddEditFenleDor.this));
                getImageFrom.setNegativeButton(R.string.get_image_gallery, new GalleryPickerDialogListener2(AddEditFenleDor.this));
                getImageFrom.create().show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the camera output path so onActivityResult can rebuild the picker after process
        // death.
        outState.putString("picker_path", pickerPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any picker result is delivered, since onActivityResult runs after
        // onCreate.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_edit_job_circular);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        database = FirebaseDatabase.getInstance();
        // Retrofit client on the FCM base URL; notifyTokenHolders sends its messages through it.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);

        fenleDor = new FenleDor();
        nameEditText = findViewById(R.id.fenledor_name_et);
        descEditText = findViewById(R.id.fenledor_desc_et);
        expireDateView = findViewById(R.id.fenledor_date_tv);
        submitButton = findViewById(R.id.post_job_btn);
        closeButton = findViewById(R.id.close_btn);
        offerCreateText = findViewById(R.id.offer_create);
        uploadPhotoCard = findViewById(R.id.upload_offer_photo);
        coverImageView = findViewById(R.id.offers_cover_image);
        progressBar = findViewById(R.id.create_offer_progressbar);
        phoneEditText = findViewById(R.id.notice_phone_ET);
        // Two groups of extras are read: create-mode ones (username, helplineId, phone) and
        // edit-mode ones prefixed with "offer". Absent extras come back null.
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        String helplineKey = intent.getStringExtra("helplineId");
        if(helplineKey != null && !helplineKey.isEmpty()){
            helplineDocId = helplineKey;
        }
        phone = intent.getStringExtra("phone");
        phoneEditText.setText(phone);
        Intent intent1 = getIntent();
        offerDocId = intent1.getStringExtra("offerDocId");
        String helplineId = intent1.getStringExtra("offerhelplineDocId");
        String editModeOfferName = intent1.getStringExtra("offerName");
        offerUserName = intent1.getStringExtra("offerUserName");
        coverImageUrl = intent1.getStringExtra("offerCoverImage");
        String editModeOfferExpireDate = intent1.getStringExtra("offerExpireDate");
        String editModeOfferDescripiton = intent1.getStringExtra("offerDescripiton");
        String editModeOfferPhone = intent1.getStringExtra("offerPhone");
        // An edit-mode helpline id overrides the create-mode one when both are present.
        if(helplineId != null && !helplineId.isEmpty()){
            helplineDocId = helplineId;
        }
        // The presence of offerDocId alone decides the Edit or Create heading and, on submit,
        // which document is written.
        if(offerDocId != null){
            offerCreateText.setText("Edit FenleDor");
        }else{
            offerCreateText.setText("Create a FenleDor");
        }
        if(coverImageUrl != null) {
            Picasso.get().load(coverImageUrl).into(coverImageView);
        }
        if(editModeOfferName != null) {
            nameEditText.setText(editModeOfferName);
        }
        // Today is formatted in the locale's medium style and then parsed with the month-day
        // pattern together with the stored date. Only month and day are read, so both dates fall
        // in the same default year and the compare ignores real years. If parsing fails, the date
        // is shown without recoloring.
        if(editModeOfferExpireDate != null){
            Calendar c = Calendar.getInstance();
            String todayOfferDate = (DateFormat.getDateInstance(DateFormat.MEDIUM).format(c.getTime()));
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            Date d2;
            Date d3;
            try {
                d2 = sdf.parse(todayOfferDate);
                d3 = sdf.parse(editModeOfferExpireDate);

                // an expire date that is today or already past is shown in the basic color
                if(d2.compareTo(d3)>0 || d2.compareTo(d3)==0) {
                    expireDateView.setTextColor(getResources().getColor(R.color.basic_color));
                    expireDateView.setText(editModeOfferExpireDate);
                }else if(d2.compareTo(d3)<0){
                    expireDateView.setTextColor(getResources().getColor(R.color.colorPrimary));
                    expireDateView.setText(editModeOfferExpireDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                expireDateView.setText(editModeOfferExpireDate);
            }

        }
        if(editModeOfferDescripiton != null) {
            descEditText.setText(editModeOfferDescripiton);
        }
        // The edit-mode phone overrides the plain phone extra set a few lines above.
        if(editModeOfferPhone != null) {
            phoneEditText.setText(editModeOfferPhone);
        }
        Calendar c = Calendar.getInstance();
        // Without an edit-mode date the label defaults to today in the same "MMM dd" form that
        // onDateSet produces.
        todayDate = (new SimpleDateFormat("MMM dd").format(c.getTime()));
        if (editModeOfferExpireDate == null) expireDateView.setText(todayDate);
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadPhotoCard.setOnClickListener(this);
        expireDateView.setOnClickListener(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The picker's month is zero-based, like Calendar.MONTH, so it can be set directly. Other
        // fields such as the time of day keep the current values but are dropped by the format.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // Only month and day survive formatting, so the chosen year is not kept in the label or in
        // fenleDor.
        selectedDate = (new SimpleDateFormat("MMM dd").format(c.getTime()));
        // A newly picked date always gets the primary color, the same one onCreate uses for a
        // future expire date.
        expireDateView.setTextColor(getResources().getColor(R.color.colorPrimary));
        expireDateView.setText(selectedDate);
    }

    @Override
    public void onError(String s) {
        // Error text from either image picker is shown to the user as is.
        Toast.makeText(AddEditFenleDor.this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Only the first chosen image is used. Its original path is parsed as a URI so that a
        // file-scheme prefix, if present, is stripped before the File is made.
        if(list!=null && !list.isEmpty()){
            compressCoverImage(new File(Uri.parse(list.get(0).getOriginalPath()).getPath()));
        }
    }

    /**
     * Returns false at the first missing permission; an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions){
        for(String s:permissions){
            if(ContextCompat.checkSelfPermission(this,s) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    public final void compressCoverImage(File file){
        try {
            // Scales the image to fit within 640x480 at quality 60 as WEBP and replaces
            // coverImageFile. On IOException the previous file, possibly null, is kept and the
            // preview is not changed.
            coverImageFile = new Compressor(this).setMaxWidth(640).setMaxHeight(480).setQuality(60).setCompressFormat(Bitmap.CompressFormat.WEBP).compressToFile(file);
            // The preview is decoded from the compressed file with a second, default-configured
            // Compressor.
            coverImageView.setImageBitmap(new Compressor(this).compressToBitmap(coverImageFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads coverImageFile, then writes fenleDor under key in two places. Callers pass
     * offerDocId in edit mode or a fresh push key otherwise. Nothing happens if no file is set.
     */
    public final void uploadCoverImage(final String key){
        if(coverImageFile != null){
            // Object name is "<userName> <key>" under the app-name folder, so re-uploading for the
            // same user and key overwrites the earlier image.
            final StorageReference reference = FirebaseStorage.getInstance().getReference().child(getString(R.string.app_name)).child("jobcircularimage").child(fenleDor.getUserName()+" "+key);
            reference.putFile(Uri.fromFile(coverImageFile)).continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    // Rethrowing makes the chained task fail, so the failure listener below fires
                    // instead of a download-URL request being made.
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    return reference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // The failure listener attached below is on this same task, so an unsuccessful
                    // task is handled there and needs no else branch here.
                    if (task.isSuccessful()) {
                        final Uri url = task.getResult();
                        fenleDor.setCoverImage(url.toString());
                        // This is a full set without merge, so the document at key is replaced by
                        // the fields of fenleDor.
                        firestore.collection("offers").document(key).set(fenleDor).addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // After the public "offers" write succeeds, a copy goes under
                                // users/<uid>/myjobcirculars/<key>. This needs a signed-in user,
                                // because getUid is called on the stored FirebaseUser.
                                firestore.collection("users").document(AddEditFenleDor.getUserOf(AddEditFenleDor.this).getUid()).collection("myjobcirculars").document(key).set(fenleDor).addOnSuccessListener(new FenleDorSaveSuccessListener(AddEditFenleDor.this, key));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed Firestore write hides the progress bar, shows an error,
                                // and closes the screen once the snackbar is dismissed.
                                progressBar.setVisibility(View.GONE);
                                    Snackbar snackbar = Snacky.builder()
                                            .setActivity(AddEditFenleDor.this)
                                            .setDuration(Snackbar.LENGTH_SHORT)
                                            .setBackgroundColor(getResources().getColor(R.color.basic_color))
                                            .setText("Failed to Create FenleDor")
                                            .setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp))
                                            .build();
                                    snackbar.addCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            finish();
                                        }
                                    });
                                    snackbar.show();
                            }
                        });
                                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed upload or download-URL request ends the same way: the progress bar
                    // is hidden and the activity finishes when the snackbar goes away.
                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snacky.builder()
                            .setActivity(AddEditFenleDor.this)
                            .setDuration(Snackbar.LENGTH_SHORT)
                            .setBackgroundColor(getResources().getColor(R.color.basic_color))
                            .setText("Failed to Create FenleDor")
                            .setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp))
                            .build();
                    snackbar.addCallback(new Snackbar.Callback(){
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            finish();
                        }
                    });
                    snackbar.show();
                }
            });
        }
    }

    /**
     * Reads every document in "tokens" and enqueues one FCM send per token. Each payload carries
     * the message, the app title, the logo resource, the record key and the type "job".
     */
    public final void notifyTokenHolders(String usernameSet, final String key){
        final String message = AppUtils.concat(usernameSet," added a Job Circular.");
        firestore.collection("tokens").get().addOnSuccessListener(new OnSuccessListener() {
            @Override
            public void onSuccess(Object o) {
                for(QueryDocumentSnapshot documentSnapshot : (QuerySnapshot)o){
                    Token token = documentSnapshot.toObject(Token.class);
                    // The key lets the receiving side identify the record; the same Data payload
                    // content is built for each token.
                    Data data = new Data("noid",message,"Beanibazar Helpline","noid",R.drawable.logo,key,"job");
                    Sender sender = new Sender(data,token.getToken());
                    apiService.sendNotification(sender).enqueue(new FenleDorResponseCallback(this));
                }
            }
        });
    }

    /**
     * Locks the form while an upload or write is running so the user cannot change fields or
     * submit again; the phone field and close button stay enabled.
     */
    public final void disableInputs(){
        nameEditText.setEnabled(false);
        expireDateView.setEnabled(false);
        descEditText.setEnabled(false);
        uploadPhotoCard.setEnabled(false);
        submitButton.setEnabled(false);
    }
}
