/*
 * Collects a notice's name, description, phone, expiry date and cover image in a form, then saves
 * it to Firestore as a new document or over an existing one when an offer id arrives in the
 * launching intent. onCreate fills the form from intent extras, and onClick checks the input
 * before choosing a save path. The choice depends on coverFile, which is filled when a picked
 * image travels from onActivityResult through onImagesChosen into compressCover. With a new file,
 * uploadCover stores the image in Firebase Storage, then writes the notice to "offers" and then to
 * the user's "mynotices". The pending camera path is kept across recreation so the camera picker
 * can be rebuilt.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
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

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.fragments.DatePickerFragment;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Notice;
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
import com.google.firebase.database.DatabaseReference;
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

import app.listeners.NoticeApiCallback;
import app.listeners.NoticeCameraPickListener;
import app.listeners.NoticeEditFailureListener;
import app.listeners.NoticeGalleryPickListener;
import app.listeners.NoticeSaveListener;
import app.listeners.NoticeSavedListener;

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
 * Acts as its own image picker callback, click handler for every control and date listener, so all
 * form events arrive at methods of this class.
 */
public class AddEditNotices extends AppCompatActivity implements ImagePickerCallback,
        View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public EditText nameEt, descriptionEt, phoneEt;
    public TextView dateTv;
    public TextView submitButton;
    public TextView closeBtn;
    public TextView titleTv;
    public CardView uploadPhotoCard;
    public ImageView coverImage;
    public ProgressBar progressBar;

    /**
     * Built in onCreate with the "MMM dd" pattern and shown only when no expiry date came in the
     * intent.
     */
    public String todayDate;
    /**
     * Holds the last date chosen in the picker; the saved value is read back from dateTv, not from
     * this field.
     */
    public String selectedDate;
    /**
     * The existing cover URL from the intent; when set, a submit may go ahead without a newly
     * picked file.
     */
    public String coverImageUrl;
    /**
     * One instance is created per activity, filled at submit time and written as a whole by both
     * save paths.
     */
    public Notice notice;
    public String username, phone;

    /**
     * Taken from "helplineId", but replaced by "offerhelplineDocId" when that extra is non-empty.
     */
    public String helplineDocId;
    public String offerDocId; // if its not null , we need to update offer doc and image
    /**
     * Restored from saved state in onCreate and handed to reinitialize when the camera picker is
     * rebuilt after recreation.
     */
    public String pendingCameraPath;

    public String offerUserName;

    /**
     * The compressed cover; non-null means a new image was picked, which sends submit through
     * uploadCover.
     */
    public File coverFile;
    /**
     * Both pickers are created lazily in onActivityResult, so they may be null until the first
     * result arrives.
     */
    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * Camera capture also needs storage access, so this list holds storagePermissions plus the
     * camera.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created at field initialisation, before onCreate, so it is ready for every save path.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseUser currentUser;
    public FirebaseDatabase database;
    public APIService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_notices);
        if (savedInstanceState != null) {
            // Must be restored before any picker result is handled, or a rebuilt camera picker
            // would not know where the photo was written.
            pendingCameraPath = savedInstanceState.getString("pendingCameraPath");
        }

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        database = FirebaseDatabase.getInstance();
        // Built once per creation; in this class only sendNewNoticeNotification uses it.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);

        notice = new Notice();

        nameEt = findViewById(R.id.notice_name_et);
        descriptionEt = findViewById(R.id.notice_desc_et);
        dateTv = findViewById(R.id.notice_date_tv);
        submitButton = findViewById(R.id.notice_btn);
        closeBtn = findViewById(R.id.close_btn);
        titleTv = findViewById(R.id.offer_create);
        uploadPhotoCard = findViewById(R.id.upload_offer_photo);
        coverImage = findViewById(R.id.offers_cover_image);
        progressBar = findViewById(R.id.create_offer_progressbar);
        phoneEt = findViewById(R.id.notice_phone_ET);

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        phone = intent.getStringExtra("phone");
        String helplineId = intent.getStringExtra("helplineId");
        if ((helplineId != null) && !helplineId.isEmpty())
            helplineDocId = helplineId;
        // May be overwritten below by "offerPhone", so an edited notice's own number takes
        // precedence.
        phoneEt.setText(phone);

        Intent intent1 = getIntent();
        // A non-null offerDocId puts the form in edit mode: it sets the title and the id the save
        // writes under.
        offerDocId = intent1.getStringExtra("offerDocId");
        String temphelplineId = intent1.getStringExtra("offerhelplineDocId");
        String offerName = intent1.getStringExtra("offerName");
        offerUserName = intent1.getStringExtra("offerUserName");
        coverImageUrl = intent1.getStringExtra("offerCoverImage");
        String offerExpiryDate = intent1.getStringExtra("offerExpireDate");
        String offerDescription = intent1.getStringExtra("offerDescripiton");
        String Phone = intent1.getStringExtra("offerPhone");
        if ((temphelplineId != null) && !temphelplineId.isEmpty())
            helplineDocId = temphelplineId;

        if (offerDocId != null) {
            titleTv.setText("Edit Notice");
        } else titleTv.setText("Create a Notice");
        // The existing cover is shown but coverFile stays null, so an unchanged image goes through
        // the merge save.
        if (coverImageUrl != null) {
            Picasso.get().load(coverImageUrl).into(coverImage);
        }
        if (offerName != null) nameEt.setText(offerName);
        // Colours the expiry date by whether it is still ahead of today.
        if (offerExpiryDate != null) {
            Calendar calendar = Calendar.getInstance();
            DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

            // Both dates are parsed with "MMM dd", and parse reads only a leading prefix. A medium
            // date such as "Mar 5, 2024" therefore yields Mar 5 with the year dropped, and both
            // sides land in the same default year.
            String now = mediumDateFormat.format(calendar.getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");

            try {
                Date date = dateFormat.parse(now);
                Date date2 = dateFormat.parse(offerExpiryDate);

                // Only month and day are compared: today "Mar 05" against expiry "Mar 10" is
                // negative, so the date shows in colorPrimary; an expiry of "Mar 05" or earlier
                // shows in basic_color.
                if (date.compareTo(date2) < 0) {
                    dateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    dateTv.setText(offerExpiryDate);
                } else {
                    dateTv.setTextColor(getResources().getColor(R.color.basic_color));
                    dateTv.setText(offerExpiryDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                dateTv.setText(offerExpiryDate);
            }
        }
        if (offerDescription != null) descriptionEt.setText(offerDescription);
        if (Phone != null) phoneEt.setText(Phone);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
        todayDate = dateFormat.format(calendar.getTime());
        // dateTv always shows a date, so the expiry date read at submit is never blank.
        if (offerExpiryDate == null) dateTv.setText(todayDate);

        // All four controls share onClick, which switches on the view id.
        closeBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadPhotoCard.setOnClickListener(this);
        dateTv.setOnClickListener(this);
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd");
        selectedDate = dateFormat.format(calendar.getTime());
        dateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        dateTv.setText(selectedDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_date_tv:
                // The chosen date comes back through onDateSet.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(), "date picker");
                break;
            case R.id.upload_offer_photo:
                // Camera and gallery choices are handled by separate listener objects that receive
                // this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.get_image_title);
                builder.setPositiveButton(R.string.get_image_camera,
                        new NoticeCameraPickListener(this));
                builder.setNegativeButton(R.string.get_image_gallery,
                        new NoticeGalleryPickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;

            case R.id.notice_btn:

                // Checks run in order: cover, network, name, description, phone; the first failure
                // stops the submit with nothing written.
                if ((coverFile == null) && (coverImageUrl == null)) {
                    Toast.makeText(this, "Cover image required", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!haveAnyNetwork()) {
                    Snacky.builder().setActivity(this)
                            .setText("No Internet Connection")
                            .setDuration(Snackbar.LENGTH_LONG)
                            .warning().show();

                    return;
                }
                String name = nameEt.getText().toString().trim();
                String description = descriptionEt.getText().toString().trim();
                String phoneNumber = phoneEt.getText().toString().trim();


                if (name.isEmpty()) {
                    nameEt.setError("Notice name required");
                    nameEt.requestFocus();
                    return;
                }
                if (description.isEmpty()) {
                    descriptionEt.setError("Notice description required");
                    descriptionEt.requestFocus();
                    return;
                }
                if (phoneNumber.isEmpty()) {
                    phoneEt.setError("Phone number required");
                    phoneEt.requestFocus();
                    return;
                }
                // After trimming, the number must be exactly 11 characters, so "0171234567" (10)
                // is rejected; digits are not checked.
                if (phoneNumber.length() != 11) {
                    phoneEt.setError("Enter valid phone number");
                    phoneEt.requestFocus();
                    return;
                }

                notice.setName(name);
                notice.setDescription(description);
                // Saves whatever dateTv shows, which is today, the intent's expiry date or a
                // picked date.
                notice.setExpireDate(dateTv.getText().toString());
                notice.setPhone(phoneNumber);

                if (helplineDocId != null) notice.setHelplineDocId(helplineDocId);
                // The launching user's name wins; the offer's stored user name is used only when
                // "username" was absent.
                if (username != null) notice.setUserName(username);
                else if (offerUserName != null) notice.setUserName(offerUserName);
                if (coverImageUrl != null) notice.setCoverImage(coverImageUrl);
                // A new file takes priority even in edit mode: it is uploaded and the document
                // rewritten under the existing id or a fresh one.
                if (coverFile != null) {

                    // The create date is stamped on every submit, so an edited notice gets the
                    // edit time.
                    stampCreateDate();
                    lockForm();
                    progressBar.setVisibility(View.VISIBLE);

                    if (offerDocId != null && !offerDocId.isEmpty()) {
                        uploadCover(offerDocId);
                    } else {
                        DatabaseReference databaseReference = database.getReference();
                        // push().getKey() generates a unique key locally without writing to the
                        // Realtime Database; it becomes the Firestore document id. This local
                        // shadows the field, so offerDocId on the activity stays null.
                        String offerDocId = databaseReference.push().getKey();
                        uploadCover(offerDocId);
                    }
                } else if (coverImageUrl != null) {

                    stampCreateDate();
                    lockForm();
                    progressBar.setVisibility(View.VISIBLE);

                    if ((offerDocId != null) && coverFile == null) {
                        firestore.collection("offers").document(offerDocId)
                                .set(notice, SetOptions.merge())
                                .addOnSuccessListener(new NoticeSaveListener(this, offerDocId))
                                .addOnFailureListener(new NoticeEditFailureListener(this));
                    }
                }

                break;

            case R.id.close_btn:
                // Leaves without saving; nothing is written before submit.
                finish();
                break;
        }

    }

    /**
     * Kept separate so both save paths stamp the time just before locking the form.
     */
    public final void stampCreateDate() {
        Date date = new Date();
        notice.setOfferCreateDate(date);
    }

    /**
     * A null ConnectivityManager leaves the array empty, so the result is false. Only connected
     * networks named WIFI or MOBILE count; any other type is ignored.
     */
    public boolean haveAnyNetwork() {
        ConnectivityManager conMgr =
                (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] mAllNetWorkInfo = new NetworkInfo[0];
        if (conMgr != null) {
            mAllNetWorkInfo = conMgr.getAllNetworkInfo();
        }
        boolean wwanAvailable = false;
        boolean wifiAvailable = false;
        for (NetworkInfo netInfo : mAllNetWorkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI") && netInfo.isConnected()) {
                wifiAvailable = true;
            }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE") && netInfo.isConnected()) {
                wwanAvailable = true;
            }
        }
        return wwanAvailable || wifiAvailable;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a camera result delivered after the activity was recreated can still be
        // located.
        outState.putString("pendingCameraPath", pendingCameraPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored and leave coverFile as it was.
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
                    // Called only when the picker is newly built, since an existing one already
                    // tracks its output path.
                    cameraImagePicker.reinitialize(pendingCameraPath);
                }
                cameraImagePicker.submit(data);
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Only the first image is used; a null or empty list changes nothing.
        if (list != null && !list.isEmpty()) {
            // The original path is parsed as a Uri and its path part taken, so a plain file path
            // passes through unchanged.
            Uri uri = Uri.parse(list.get(0).getOriginalPath());
            File file = new File(uri.getPath());
            compressCover(file);
        }
    }

    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }


    /**
     * Every permission must be granted; an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    public final void compressCover(File file) {
        try {
            // Scales the image to fit within 640 by 480 and writes it as WEBP at quality 60. On
            // IOException the assignment never happens, so coverFile keeps its previous value,
            // possibly null.
            coverFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);

            // A second Compressor with default settings decodes the compressed file for the
            // preview, so the user sees the image that will be uploaded.
            Bitmap compressedImageBitmap = new Compressor(this).compressToBitmap(coverFile);
            coverImage.setImageBitmap(compressedImageBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when coverFile is null; callers have already locked the form and shown the
     * progress bar.
     */
    public final void uploadCover(final String offerDocId) {
        if (coverFile != null) {
            final StorageReference imageStorageRef = FirebaseStorage.getInstance().getReference()
                    .child(getString(R.string.app_name))
                    .child("noticeimage")
                    .child(notice.getUserName() + " " + offerDocId);

            imageStorageRef.putFile(Uri.fromFile(coverFile))
                    .continueWithTask(new Continuation() {
                        @Override
                        public Object then(@NonNull Task task) throws Exception {
                            // Rethrowing sends an upload failure to the final failure listener
                            // instead of asking for a download URL.
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }
                            return imageStorageRef.getDownloadUrl();
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            if (task.isSuccessful()) {
                                final Uri downloadUri = task.getResult();
                                notice.setCoverImage(downloadUri.toString());

                                // Unlike the merge path, set without options replaces the whole
                                // document with the notice, including the new cover URL.
                                firestore.collection("offers").document(offerDocId)
                                        .set(notice)
                                        .addOnSuccessListener(new OnSuccessListener() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // The user's copy is written only after the main
                                                // document succeeds, under the same id, and the
                                                // saved listener receives that id.
                                                firestore.collection("users")
                                                        .document(currentUser.getUid())
                                                        .collection("mynotices")
                                                        .document(offerDocId)
                                                        .set(notice)
                                                        .addOnSuccessListener(new NoticeSavedListener(AddEditNotices.this, offerDocId));
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                // Every failure path ends the activity: the form
                                                // stays locked and the activity finishes when the
                                                // snackbar is dismissed.
                                                progressBar.setVisibility(View.GONE);
                                                final Snackbar snackbar = Snacky.builder()
                                                        .setActivity(AddEditNotices.this)
                                                        .setDuration(Snackbar.LENGTH_SHORT)
                                                        .setBackgroundColor(getResources()
                                                                .getColor(R.color.basic_color))
                                                        .setText("Failed to Create Notice")
                                                        .setIcon(getResources()
                                                                .getDrawable(R.drawable.ic_close_black_24dp))
                                                        .build();

                                                snackbar.addCallback(new Snackbar.Callback() {
                                                    @Override
                                                    public void onDismissed(Snackbar snackbar, int event) {
                                                        super.onDismissed(snackbar, event);
                                                        AddEditNotices.this.finish();
                                                    }
                                                });
                                                snackbar.show();
                                            }
                                        });
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        // Attached to the continuation, so it fires for a failed upload and for a
                        // failed download URL request.
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressBar.setVisibility(View.GONE);
                            final Snackbar snackbar = Snacky.builder()
                                    .setActivity(AddEditNotices.this)
                                    .setDuration(Snackbar.LENGTH_SHORT)
                                    .setBackgroundColor(getResources().getColor(R.color.basic_color))
                                    .setText("Failed to Create Notice")
                                    .setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp))
                                    .build();

                            snackbar.addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    super.onDismissed(snackbar, event);
                                    AddEditNotices.this.finish();
                                }
                            });
                            snackbar.show();
                        }
                    });
        }
    }

    /**
     * Reads every document in "tokens" and enqueues one notification request per token. The title
     * becomes "<title> added a notice" and message is passed through as the body.
     */
    public final void sendNewNoticeNotification(String title, final String message) {
        final String message2 = title + " added a notice";

        firestore.collection("tokens").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        for (QueryDocumentSnapshot docs : queryDocumentSnapshots) {
                            Token token = docs.toObject(Token.class);

                            Data data = new Data("noid", message2, "Beanibazar Helpline",
                                    "noid", R.drawable.logo, message, "notice");
                            Sender sender = new Sender(data, token.getToken());

                            apiService.sendNotification(sender)
                                    .enqueue(new NoticeApiCallback(this));
                        }
                    }
                });

    }

    /**
     * Disables every input and the submit button so a second tap cannot start another save while
     * writes are pending. Nothing in this class enables them again; failures close the activity
     * instead.
     */
    public final void lockForm() {
        nameEt.setEnabled(false);
        dateTv.setEnabled(false);
        descriptionEt.setEnabled(false);
        uploadPhotoCard.setEnabled(false);
        submitButton.setEnabled(false);
        phoneEt.setEnabled(false);
    }
}
