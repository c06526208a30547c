/*
 * Runs the form for creating or editing an event. onCreate fills the fields from the launch
 * extras, and a non-null "offerDocId" extra marks an edit of an existing event. The date, time and
 * image controls feed the shared event, coverFile and coverImageUrl fields, and the submit click
 * checks the form and copies its values into event. A newly picked image is compressed, uploaded
 * to Firebase Storage, and its download URL is set on event before it is written to "offers" and
 * then to the user's "myevents". An edit that keeps the old image merges event into its "offers"
 * document.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import com.torvibex.beanibazarhelpline.model.Event;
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
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import de.mateware.snacky.Snacky;

import app.listeners.CameraPickerDialogListener;
import app.listeners.EventEditFailureListener;
import app.listeners.EventSaveListener;
import app.listeners.EventSaveSuccessListener;
import app.listeners.EventTimeSetListener;
import app.listeners.GalleryPickerDialogListener;
import app.listeners.ResponseLogCallback;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddEditEvents extends AppCompatActivity implements ImagePickerCallback, View.OnClickListener,
        DatePickerDialog.OnDateSetListener {
    /**
     * Built on first use in onActivityResult when a gallery result arrives, with this activity as
     * the callback that receives the chosen images.
     */
    public ImagePicker imagePicker;
    /**
     * Built on first use for camera results and reinitialized with pickerPath, so a result can
     * still be handled after the activity was recreated.
     */
    public CameraImagePicker cameraImagePicker;
    /**
     * pickerPath is saved in onSaveInstanceState and restored in onCreate. defaultDate is today in
     * "MMM dd" form, and selectedDate holds the last value set by onDateSet.
     */
    public String pickerPath, defaultDate,selectedDate;
    public EditText eventNameEt, eventDescEt,phoneEt;
    public TextView dateTv, submitButton, closeBtn,titleTv,eventTimeTv;
    public CardView uploadCard;
    public ImageView coverImageView;
    public ProgressBar progressBar;
    public FirebaseFirestore firestore;
    public FirebaseUser currentUser;
    /**
     * Compressed WEBP file from this session's image pick. While it is non-null, submit uploads it
     * and writes the event with a fresh download URL.
     */
    public File coverFile;
    /**
     * URL of the existing cover, taken from the "offerCoverImage" extra. It meets the cover-image
     * check on submit without a new upload.
     */
    public String coverImageUrl;
    public FirebaseDatabase database;
    public APIService apiService;
    /**
     * helplineDocId comes from "helplineId", or from "offerhelplineDocId" when that extra is
     * non-empty. A non-null offerDocId switches the screen into edit mode.
     */
    public String helplineDocId,offerDocId,offerUserName;
    /**
     * The one Event that submit fills and Firestore stores. uploadImageAndSave replaces its cover
     * image with the uploaded file's URL.
     */
    public Event event;
    public String userName;

    public String userPhone;


    /**
     * Camera capture is checked against CAMERA plus both storage permissions, while the gallery
     * list below holds only the storage pair.
     */
    public String[] cameraPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Firestore is fetched at construction, before onCreate, so the submit and upload code can use
     * the field directly.
     */
    public AddEditEvents() {
        firestore=FirebaseFirestore.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result after recreation can reinitialize
        // its picker with the same output path.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_edit_events);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        database = FirebaseDatabase.getInstance();
        // Retrofit client based at the FCM endpoint. sendEventNotification posts one request
        // through it for each stored token.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/")
                .create(APIService.class);
        this.event=new Event();

        eventNameEt = findViewById(R.id.event_name_et);
        eventDescEt = findViewById(R.id.event_desc_et);
        dateTv = findViewById(R.id.event_date_tv);
        submitButton = findViewById(R.id.submit_btn);
        closeBtn = findViewById(R.id.close_btn);
        titleTv = findViewById(R.id.offer_create);
        uploadCard = findViewById(R.id.upload_offer_photo);
        coverImageView = findViewById(R.id.offers_cover_image);
        progressBar=findViewById(R.id.create_offer_progressbar);
        eventTimeTv=findViewById(R.id.event_time_tv);
        phoneEt=findViewById(R.id.notice_phone_ET);

        Intent i = getIntent();
        userName = i.getStringExtra("username");
        // Local copy of the extra. It is stored in the field only when non-empty, so an empty
        // extra leaves the field null.
        String helplineDocId = i.getStringExtra("helplineId");
        userPhone=i.getStringExtra("phone");

        // Prefilled from the "phone" extra. An "offerPhone" extra below overwrites it when
        // editing.
        phoneEt.setText(userPhone);


        if (helplineDocId != null && !helplineDocId.isEmpty()) {
            this.helplineDocId = helplineDocId;
        }

        Intent getIntent = getIntent();

        offerDocId = getIntent.getStringExtra("offerDocId");
        String offerhelplineDocId = getIntent.getStringExtra("offerhelplineDocId");
      String offerName = getIntent.getStringExtra("offerName");
      offerUserName = getIntent.getStringExtra("offerUserName");
      coverImageUrl = getIntent.getStringExtra("offerCoverImage");
       String offerExpireDate = getIntent.getStringExtra("offerExpireDate");
       String offerDescripiton = getIntent.getStringExtra("offerDescripiton");
        String offerPhone = getIntent.getStringExtra("offerPhone");
      // When editing, the event's own helpline id replaces the one from "helplineId", but only if
      // it is non-empty.
      if (offerhelplineDocId !=null && !offerhelplineDocId.isEmpty()){
          this.helplineDocId=offerhelplineDocId;
      }


        if (offerDocId!=null){
            titleTv.setText("Edit Event");
        }else {
            titleTv.setText("Create an Event");
        }
        if (coverImageUrl!=null){
            Picasso.get().load(coverImageUrl).into(coverImageView);
        }
        if (offerName!=null){
            eventNameEt.setText(offerName);
        }
        if (offerExpireDate!=null){

            Calendar calendar=Calendar.getInstance();
            String currentDate=DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.getTime());
            SimpleDateFormat sdf=new SimpleDateFormat("MMM dd");

            try{
                // The current date is printed in the medium locale style and then read back with
                // "MMM dd". This parse only succeeds when that style begins with an abbreviated
                // month and day. Otherwise a ParseException is logged and the date is shown in the
                // layout's colour.
                Date curDate=sdf.parse(currentDate);
                Date expDate=sdf.parse(offerExpireDate);
                // The two tests together mean "today is on or after the expire date", which shows
                // the date in basic_color, while a later date shows in colorPrimary. Neither
                // string has a year, so both parse into the same default year. For example, today
                // "Mar 05" against "Mar 10" gives curDate < expDate.
                if(curDate.compareTo(expDate)>0 || curDate.compareTo(expDate)==0){
                    dateTv.setTextColor(getResources().getColor(R.color.basic_color));
                    dateTv.setText(offerExpireDate);
                }else if(curDate.compareTo(expDate)<0){
                    dateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
                    dateTv.setText(offerExpireDate);}
            }catch (ParseException e){

                e.printStackTrace();
                dateTv.setText(offerExpireDate);
            }

        }
        if (offerDescripiton!=null){
            eventDescEt.setText(offerDescripiton);
        }

        if (offerPhone!=null){
            phoneEt.setText(offerPhone);
        }

        // Formats today with "MMM dd". New events start with this date, and it has no year part.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MMM dd");
        defaultDate = df.format(c.getTime());
        // Keep the stored expire date when editing an event
        if (offerExpireDate == null) {
            dateTv.setText(defaultDate);
        }

        // The 12-hour "hh:mm a" pattern gives values like "03:07 PM". A stored "offerEventTime" is
        // shown instead when present.
        String time = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
        String offerEventTime = getIntent.getStringExtra("offerEventTime");
        eventTimeTv.setText(offerEventTime != null ? offerEventTime : time);

        // All five clickable views go through the single onClick switch.
        closeBtn.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadCard.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        eventTimeTv.setOnClickListener(this);
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps the camera output path across recreation, because CameraImagePicker needs it to
        // find the captured file.
        outState.putString("picker_path", pickerPath);
        super.onSaveInstanceState(outState);
    }

    //Image Picker Callbacks
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Both pickers pass their outcome back to
        // onImagesChosen or onError.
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
                    // Reinitializing only happens when the picker is newly created here, which is
                    // the recreated-activity case.
                    cameraImagePicker.reinitialize(pickerPath);
                }
                cameraImagePicker.submit(data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.event_date_tv:
                // This activity implements OnDateSetListener, and its onDateSet writes the picked
                // date into dateTv.
                DialogFragment datePicker = new DatePickerFragment();
                datePicker.show(getSupportFragmentManager(), "date picker");
                break;

            case R.id.event_time_tv:
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Opens at the current hour and minute, and false selects the 12-hour clock face.
                // EventTimeSetListener receives this activity and the same Calendar.
                TimePickerDialog timePicker = new TimePickerDialog(this, new EventTimeSetListener(this,calendar), hour, minute, false);
                timePicker.setTitle("Select Time");
                timePicker.show();

                break;


            case R.id.upload_offer_photo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.get_image_title);
                // The positive button picks from the camera and the negative button picks from the
                // gallery.
                builder.setPositiveButton(R.string.get_image_camera,
                        new CameraPickerDialogListener(this));
                builder.setNegativeButton(R.string.get_image_gallery,
                        new GalleryPickerDialogListener(this));
                builder.create().show();
                break;

            case R.id.submit_btn:
                // Checks run in order: cover image, network, name, description, phone. The first
                // failing check stops submit with its own message.
                if (coverFile == null && coverImageUrl == null) {
                    Toast.makeText(this, "Cover image required", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!haveAnyNetwork()){
                    Snacky.builder()
                            .setActivity(this)
                            .setText("No Internet Connection")
                            .setDuration(Snackbar.LENGTH_LONG)
                            .warning()
                            .show();
                    return;
                }

                String name = eventNameEt.getText().toString().trim();
                String description = eventDescEt.getText().toString().trim();
                String phone =phoneEt.getText().toString().trim();

                if (name.isEmpty()) {
                    eventNameEt.setError("Event name required");
                    eventNameEt.requestFocus();
                    return;
                }

                if (description.isEmpty()) {
                    eventDescEt.setError("Event description required");
                    eventDescEt.requestFocus();
                    return;
                }

                if (phone.isEmpty()) {
                    phoneEt.setError("Phone number required");
                    phoneEt.requestFocus();
                    return;
                }
                // Only the trimmed length is checked, so any 11-character text passes and a
                // 10-character entry fails.
                if (phone.length() != 11) {
                    phoneEt.setError("Enter valid phone number");
                    phoneEt.requestFocus();
                    return;
                }

                event.setName(name);
                event.setDescription(description);
                // The date and time are stored as the displayed strings, such as "Mar 10" and
                // "03:07 PM", not as Date values.
                event.setExpireDate(dateTv.getText().toString());
                event.setEventTime(eventTimeTv.getText().toString());

                    event.setPhone(phone);


                    if (helplineDocId != null) {
                        event.setHelplineDocId(helplineDocId);
                    }
                    // The launch "username" extra wins. "offerUserName" from the edit extras is
                    // used only when it is null.
                    if (userName != null) {
                        event.setUserName(userName);
                    } else {
                        if (offerUserName != null) {
                            event.setUserName(offerUserName);
                        }
                    }

                // The existing URL goes in first. When a new file is uploaded, uploadImageAndSave
                // overwrites it with the new download URL.
                if (coverImageUrl != null) {
                    event.setCoverImage(coverImageUrl);
                }
                    if (coverFile != null) {
                        // The create date is stamped with the current time on both the new and the
                        // edit paths. The inputs are then locked while the async work runs.
                        stampOfferCreateDate();
                        disableInputs();
                        progressBar.setVisibility(View.VISIBLE);

                        if (offerDocId != null && !offerDocId.isEmpty()) {
                            uploadImageAndSave(offerDocId);
                            return;
                        }
                        // push().getKey() makes a unique Realtime Database key on the client
                        // without writing anything. It serves only as the new document id.
                        String docId = database.getReference().push().getKey();
                        uploadImageAndSave(docId);
                        return;
                    }

                    if (coverImageUrl != null) {
                        stampOfferCreateDate();
                        disableInputs();
                        progressBar.setVisibility(View.VISIBLE);
                        if (offerDocId != null && coverFile == null) {
                            // SetOptions.merge overwrites only the fields that event serializes
                            // and keeps any others on the stored document. Success goes to
                            // EventSaveListener with the document id.
                            this.firestore.collection("offers")
                                    .document(offerDocId)
                                    .set(this.event, SetOptions.merge())
                                    .addOnSuccessListener(new EventSaveListener(this,offerDocId))
                                    .addOnFailureListener(new EventEditFailureListener(this));
                            return;
                        }
                    }

        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat df = new SimpleDateFormat("MMM dd");
         selectedDate = df.format(c.getTime());
        dateTv.setTextColor(getResources().getColor(R.color.colorPrimary));
        dateTv.setText(selectedDate);

    }


    @Override
    public void onError(String s) {
        // Picker errors are shown as a long toast, and coverFile is left unchanged.
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        // Only the first chosen image is used. Its original path is parsed as a URI so that
        // getPath gives a plain file path to compress.
        if (images != null && !images.isEmpty()) {
            ChosenImage image = images.get(0);
            String imagePath = Uri.parse(image.getOriginalPath()).getPath();
            File file = new File(imagePath);
            compressCoverImage(file);
        }

    }


    /**
     * Returns false at the first permission not granted. An empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }



    public final void compressCoverImage(File file) {

        try {
            // Scales to at most 640x480 at quality 60 as WEBP. If this throws, coverFile keeps its
            // previous value, null or an earlier pick.
            coverFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);
            // Decodes the compressed file back for the preview, so the user sees the quality that
            // will be uploaded.
            Bitmap bitmap = new Compressor(this).compressToBitmap(coverFile);
            coverImageView.setImageBitmap(bitmap);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * This does nothing when coverFile is null. The storage name joins the event's user name (from
     * the launch or the edit extras) and docId with a space.
     */
    public final void uploadImageAndSave(final String docId) {
        if (coverFile != null) {
            // The path is app name / "eventimage" / "<userName> <docId>". A null user name is
            // concatenated as the text "null".
            final StorageReference coverRef = FirebaseStorage.getInstance()
                    .getReference()
                    .child(getString(R.string.app_name))
                    .child("eventimage")
                    .child(event.getUserName() + " " + docId);

            // Throwing the upload's exception in the continuation makes the chained task fail. The
            // failure listener at the end then covers both the upload and the URL lookup.
            coverRef.putFile(Uri.fromFile(coverFile))
                    .continueWithTask(new Continuation() {
                        @Override
                        public Object then(@NonNull Task task) throws Exception {
                            if (!task.isSuccessful()) {
                                throw task.getException();
                            }
                            return coverRef.getDownloadUrl();
                        }
                    }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    if (task.isSuccessful()) {
                        Uri downloadUrl = task.getResult();
                        event.setCoverImage(downloadUrl.toString());
                        // A plain set replaces the whole "offers" document. Only after it succeeds
                        // is the same event copied under users/<uid>/myevents with the same docId.
                        firestore.collection("offers")
                                .document(docId)
                                .set(event)
                                .addOnSuccessListener(new OnSuccessListener() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        firestore.collection("users")
                                                .document(currentUser.getUid())
                                                .collection("myevents")
                                                .document(docId)
                                                .set(event)
                                                .addOnSuccessListener(new EventSaveSuccessListener(AddEditEvents.this, docId));
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // If the "offers" write fails, the spinner is hidden and a
                                        // snackbar is shown, and dismissing it closes the
                                        // activity.
                                        progressBar.setVisibility(View.GONE);
                                        Snackbar snackbar=Snacky.builder()
                                                .setActivity(AddEditEvents.this)
                                                .setDuration(Snackbar.LENGTH_SHORT)
                                                .setBackgroundColor(getResources().getColor(R.color.basic_color))
                                                .setText("Failed to Create Event")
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
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed upload or URL lookup ends the same way: the spinner is hidden and
                    // the activity finishes once the snackbar is dismissed.
                    progressBar.setVisibility(View.GONE);
                    Snackbar snackbar=Snacky.builder()
                            .setActivity(AddEditEvents.this)
                            .setDuration(Snackbar.LENGTH_SHORT)
                            .setBackgroundColor(getResources().getColor(R.color.basic_color))
                            .setText("Failed to Create Event")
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

    public final void stampOfferCreateDate() {
        // Stamps the current time as a Date. Submit calls this on both new and edited events, so
        // an edit also refreshes the create date.
        Date today = new Date();
        this.event.setOfferCreateDate(today);
    }

    public final void sendEventNotification(final String username, final String docId) {
        // The same text and payload, carrying docId and the type "event", are sent once for each
        // document in "tokens". Each Retrofit call is queued asynchronously.
        String message = username + " added an event.";

        firestore.collection("tokens")
                .get()
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        QuerySnapshot qs = (QuerySnapshot) o;
                        for (QueryDocumentSnapshot ds : qs) {
                            Token token = ds.toObject(Token.class);
                            Data data = new Data("noid", message, "Beanibazar Helpline", "noid",
                                    R.drawable.logo, docId, "event");
                            Sender sender = new Sender(data, token.getToken());

                            apiService.sendNotification(sender).enqueue(new ResponseLogCallback(this));
                        }
                    }
                });
    }

    public final void disableInputs() {
        // Locks the fields that feed event so their values cannot change while the upload and the
        // writes are running.
        eventNameEt.setEnabled(false);
        dateTv.setEnabled(false);
        eventDescEt.setEnabled(false);
        uploadCard.setEnabled(false);
        submitButton.setEnabled(false);
        eventTimeTv.setEnabled(false);
    }


    public boolean haveAnyNetwork() {
        ConnectivityManager connec =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The array starts empty, so a null ConnectivityManager skips the loop and the method
        // returns false.
        @SuppressLint("MissingPermission") NetworkInfo[] netInfos = new NetworkInfo[0];
        if (connec != null) {
            netInfos = connec.getAllNetworkInfo();
        }

        boolean wifi = false, mobile = false;
        // Type names are compared case-insensitively, and only connected WIFI or MOBILE networks
        // count. A device on any other network type returns false.
        for (NetworkInfo ni : netInfos) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected()) mobile = true;
        }
        return wifi || mobile;
    }
}
