/*
 * Screen that creates a new offer or edits an existing one, prefilled entirely from Intent extras
 * rather than from the stored record. onCreate reads the extras, fills the form and shares the
 * offerItems list with the RecyclerView adapter. A camera or gallery result comes back through
 * onActivityResult to a picker, which calls onImagesChosen, and compressCoverImage then keeps the
 * compressed file in coverImageFile. On submit, onClick validates the form and copies it into the
 * shared offer object. A non-null coverImageFile sends it through uploadCoverImage to Storage and
 * then two Firestore writes; otherwise an existing cover URL means the offer is merged into its
 * current document.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.DetailsItemAdapter;
import com.torvibex.beanibazarhelpline.fragments.DatePickerFragment;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Offer;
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
import com.google.firebase.firestore.CollectionReference;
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

import app.listeners.AddOfferDialogListener;
import app.listeners.CameraPickDialogListener;
import app.listeners.DismissDialogListener;
import app.listeners.ImagePickDialogListener;
import app.listeners.OfferEditFailureListener;
import app.listeners.OfferSaveListener;
import app.listeners.OfferSaveSuccessListener;
import app.listeners.ResponseLogCallback2;

import app.common.util.helpers.AppUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddEditOffers extends AppCompatActivity implements ImagePickerCallback, View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Created when the field is initialised, so it is ready before onCreate runs; every Firestore
     * read and write below goes through it.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseUser currentUser;
    public FirebaseDatabase database;

    /**
     * userName and userProfilePic come from the create-path extras and win over the edit-path
     * values on submit. category becomes a segment of the Storage path in uploadCoverImage.
     * selectedDate holds the last date formatted by onDateSet.
     */
    public String userName,userProfilePic,category,selectedDate;
    /**
     * Edit-path values from the Intent. A non-null offerCoverImage is an existing cover URL, and
     * it alone lets submit pass without a newly picked image. A non-null offerDocId marks edit
     * mode.
     */
    public String offerUserName, offerProfilePic,offerCoverImage, offerDocId,helplineDocId;

    /**
     * The same list object is handed to DetailsItemAdapter in onCreate, so items added to it are
     * what the list shows, and on submit it is stored into the offer.
     */
    public ArrayList<String> offerItems = new ArrayList<>();
    public Offer offer;
    public EditText offerNameInput,offerPhoneInput,offerDescInput,offerTermsInput;
    public TextView offerDateText,categoryText,submitButton,closeButton,createTitle;
    public ImageView coverImageView;
    public ProgressBar progressBar;
    public CardView uploadPhotoCard;
    public ImagePicker imagePicker;
    /**
     * Set only by compressCoverImage. When it is non-null, submit takes the upload path instead of
     * the merge-only edit path.
     */
    public File coverImageFile;
    public Button addItemButton;
    public CameraImagePicker cameraImagePicker;
    /**
     * Saved and restored under "picker_path" and passed to reinitialize when the camera picker is
     * rebuilt, so a photo taken while the activity was recreated can still be delivered.
     */
    public String pickerState;
    public RecyclerView offerItemList;
    /**
     * isVerified comes from the "verified" extra and offerHelplineVerified from the edit extras;
     * on submit, either being true marks the offer's helpline as verified.
     */
    public boolean isVerified,offerHelplineVerified;
    public APIService apiService;

    /**
     * Uses the window token of the activity's content root, so it hides the soft keyboard
     * whichever field has focus. It does nothing if that root view is missing.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Called on both submit paths just before saving, so an edit also replaces the create date
     * with the time of the edit.
     */
    public final void stampCreateDate(){
        Date date = new Date();
        offer.setOfferCreateDate(date);
    }

    /**
     * Scans every network entry and matches type names case-insensitively. The result is true if
     * any WIFI or MOBILE entry is connected. A null ConnectivityManager yields an empty array and
     * therefore false.
     */
    public boolean haveAnyNetwork() {
        boolean WIFI = false;
        boolean MOBILE = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfo = connectivityManager == null ? new NetworkInfo[0] : connectivityManager.getAllNetworkInfo();
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    WIFI = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    MOBILE = true;
        }
        return MOBILE || WIFI;
    }

    /**
     * Only RESULT_OK results are handled. Each picker is created lazily here because the activity
     * may have been recreated while the external camera or gallery was open. submit then passes
     * the data to the picker, which reports back through onImagesChosen or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(intent);
            }else if (requestCode == Picker.PICK_IMAGE_CAMERA){
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    // Runs only for a freshly built camera picker, restoring the output path saved
                    // in pickerState so the captured file can be found.
                    cameraImagePicker.reinitialize(pickerState);
                }
                cameraImagePicker.submit(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_btn:
                finish();
                break;
            case R.id.offer_date_tv:
                // A date chosen in this dialog is formatted and shown by onDateSet below.
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.show(getSupportFragmentManager(),"date picker");
                break;
            case R.id.upload_offer_photo:
                AlertDialog.Builder getImageMethod = new AlertDialog.Builder(this);
                getImageMethod.setMessage(R.string.get_image_title);
                // The positive button picks from the camera and the negative button from the
                // gallery; both listeners receive this activity.
                getImageMethod.setPositiveButton(R.string.get_image_camera, new CameraPickDialogListener(this));
                getImageMethod.setNegativeButton(R.string.get_image_gallery, new ImagePickDialogListener(this));
                getImageMethod.create().show();
                break;
            case R.id.offer_submit:
                // On a new offer offerCoverImage is null, so only a picked and compressed image
                // gets past this check. When editing, the existing URL is enough.
                if (coverImageFile == null && offerCoverImage ==null) {
                    Toast.makeText(this, "Cover image required", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is checked before validation, so with no network none of the
                    // field errors are shown.
                    if (!haveAnyNetwork()){
                        Snacky.builder()
                                .setActivity(AddEditOffers.this)
                                .setText("No Internet Connection")
                                .setDuration(Snackbar.LENGTH_LONG)
                                .warning()
                                .show();
                    }else{
                        String offerName = AppUtils.getTrimmedText(offerNameInput);
                        String offerPhone = AppUtils.getTrimmedText(offerPhoneInput);
                        String offerDesc = AppUtils.getTrimmedText(offerDescInput);
                        String offerTerms = AppUtils.getTrimmedText(offerTermsInput);
                        // Checks run in order and stop at the first failure, so only one field at
                        // a time gets an error and focus. The terms field is optional.
                        if (offerName.isEmpty()) {
                            offerNameInput.setError("Offer name required");
                            offerNameInput.requestFocus();
                        }else if (offerPhone.isEmpty()) {
                            offerPhoneInput.setError("Phone number required");
                            offerPhoneInput.requestFocus();
                        }else if (offerPhone.length() > 11 || offerPhone.length() < 11) {
                            offerPhoneInput.setError("Enter valid phone number");
                            offerPhoneInput.requestFocus();
                        } else if (offerDesc.isEmpty()) {
                            offerDescInput.setError("Offer description required");
                            offerDescInput.requestFocus();
                        }else{
                            // Fills the shared offer. Category and expiry are taken from the text
                            // views, so the expiry is stored as the displayed "MMMM dd, yyyy"
                            // string.
                            offer.setName(offerName);
                            offer.setPhone(offerPhone);
                            offer.setDescription(offerDesc);
                            offer.setTerms(offerTerms);
                            offer.setCategory(categoryText.getText().toString());
                            offer.setExpireDate(offerDateText.getText().toString());
                            offer.setOfferItems(offerItems);
                            // When no helpline id is known, the field keeps whatever default the
                            // new Offer has.
                            if (helplineDocId != null) {
                                offer.setHelplineDocId(helplineDocId);
                            }
                            if (isVerified) {
                                offer.setHelplineVerified(true);
                            }else if (offerHelplineVerified){
                                offer.setHelplineVerified(true);
                            }else{
                                offer.setHelplineVerified(false);
                            }
                            // Create-path values take precedence over edit-path values. If both
                            // are null, the offer keeps its default.
                            if (userName != null){
                                offer.setUserName(userName);
                            }else if (offerUserName !=null){
                                offer.setUserName(offerUserName);
                            }
                            // The existing cover URL is set first; on the upload path
                            // uploadCoverImage replaces it with the new download URL before
                            // saving.
                            if (offerCoverImage!=null){
                                offer.setCoverImage(offerCoverImage);
                            }
                            if (userProfilePic !=null) {
                                offer.setUserProfile(userProfilePic);
                            }else if (offerProfilePic !=null){
                                offer.setUserProfile(offerProfilePic);
                            }
                            // Image has been selected and uploard to the storage
                            if (coverImageFile!=null){
                                // Set the created date time stamp
                                stampCreateDate();
                                // Inputs are locked so the form cannot be submitted twice while
                                // async work runs. Nothing below re-enables them, and the failure
                                // handlers in uploadCoverImage finish the activity instead.
                                disableInputs();
                                // Checking if editing an Offer by checking the get data with id
                                progressBar.setVisibility(View.VISIBLE);
                                // When editing, the existing document id is reused, so both the
                                // Storage object and the Firestore documents with that id are
                                // overwritten.
                                if (offerDocId!=null && !offerDocId.isEmpty()){
                                    uploadCoverImage(offerDocId);
                                }else {
                                    // push().getKey() builds a new unique key on the client
                                    // without writing to the Realtime Database; the key only
                                    // serves as the new offer's id.
                                    String id = database.getReference().push().getKey();
                                    uploadCoverImage(id);
                                }
                            }else if (offerCoverImage!=null){
                                //Image not selected but editing offer
                                stampCreateDate();
                                disableInputs();
                                // Checking if editing an Offer by checking the get data with id
                                progressBar.setVisibility(View.VISIBLE);
                                // Merges into the existing offers document instead of replacing
                                // it. Only the offers collection is written on this path; the copy
                                // under the user's myoffers is written only in uploadCoverImage.
                                // Outcomes go to OfferSaveListener and OfferEditFailureListener.
                                if (offerDocId!=null && coverImageFile == null){
                                    firestore.collection("offers").document(offerDocId).set(offer, SetOptions.merge()).addOnSuccessListener(new OfferSaveListener(AddEditOffers.this,offerDocId)).addOnFailureListener(new OfferEditFailureListener(AddEditOffers.this));
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.add_offer_item:
                AlertDialog.Builder offerItemDialog = new AlertDialog.Builder(AddEditOffers.this);
                // The dialog view is inflated without a parent because AlertDialog attaches it.
                // The OK listener gets the name field, count field and type spinner and reads them
                // when the button is pressed.
                View offerDialog = getLayoutInflater().inflate(R.layout.offer_item_dialog,null);
                EditText itemNameInput = offerDialog.findViewById(R.id.item_name_et);
                EditText itemCount = offerDialog.findViewById(R.id.offer_item_et);
                Spinner itemTypeSpinner = offerDialog.findViewById(R.id.item_type);
                // The spinner choices come from the offer_type string array resource.
                ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(AddEditOffers.this,android.R.layout.simple_dropdown_item_1line,getResources().getStringArray(R.array.offer_type));
                itemTypeSpinner.setAdapter(typeAdapter);
                offerItemDialog.setView(offerDialog).setTitle("Add an offer item").setPositiveButton("OK",new AddOfferDialogListener(AddEditOffers.this,itemNameInput,itemCount,itemTypeSpinner)).setNegativeButton("CANCEL",new DismissDialogListener(AddEditOffers.this)).create().show();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera picker's path across recreation; onCreate reads it back from the same
        // key.
        outState.putString("picker_path", pickerState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any picker can be rebuilt in onActivityResult, which runs after
        // onCreate.
        if (savedInstanceState != null) {
            pickerState = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_edit_offers);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        database = FirebaseDatabase.getInstance();
        // Retrofit service for the push-notification endpoint; within this activity only
        // sendNewOfferNotification uses it.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);

        // A fresh Offer is built on each onCreate. Edit mode never loads the stored document, so
        // any field not set on submit keeps its default.
        offer = new Offer();

        offerNameInput = findViewById(R.id.offer_name_ET);
        offerPhoneInput = findViewById(R.id.offer_phone_ET);
        offerDescInput = findViewById(R.id.offer_desc_ET);
        offerTermsInput = findViewById(R.id.offer_terms_ET);
        offerDateText = findViewById(R.id.offer_date_tv);
        categoryText = findViewById(R.id.category_tv);
        addItemButton = findViewById(R.id.add_offer_item);
        submitButton = findViewById(R.id.offer_submit);
        closeButton = findViewById(R.id.close_btn);
        createTitle = findViewById(R.id.offer_create);
        uploadPhotoCard = findViewById(R.id.upload_offer_photo);
        coverImageView = findViewById(R.id.offers_cover_image);
        progressBar = findViewById(R.id.create_offer_progressbar);
        offerItemList = findViewById(R.id.offer_item_list);



        // Create and edit extras are read from the same Intent. The edit values are applied later,
        // so when both are present they override helplineDocId, category, the phone text and the
        // category text.
        Intent offerCreate = getIntent();
        String helplineId = offerCreate.getStringExtra("helplineId");
        String offerPhone = offerCreate.getStringExtra("phone");
        String helplineCategory = offerCreate.getStringExtra("category");
        userName = offerCreate.getStringExtra("username");
        userProfilePic = offerCreate.getStringExtra("profilePic");
        boolean basicVerify = offerCreate.getBooleanExtra("basic",false);
        boolean starVerify = offerCreate.getBooleanExtra("star",false);
        boolean businessVerify = offerCreate.getBooleanExtra("business",false);
        isVerified = offerCreate.getBooleanExtra("verified",false);

        // Empty ids and categories are ignored here, but a non-null phone extra is copied even
        // when empty.
        if (helplineId != null && !helplineId.isEmpty()) helplineDocId = helplineId;
        if (helplineCategory != null && !helplineCategory.isEmpty()) category = helplineCategory;
        if (offerPhone != null) offerPhoneInput.setText(offerPhone);
        if (helplineCategory != null) categoryText.setText(helplineCategory);

        Intent editOffer = getIntent();
        // A non-null offerDocId switches the title and skips defaulting the expiry to today.
        offerDocId = editOffer.getStringExtra("offerDocId");
        String offerhelplineId = editOffer.getStringExtra("offerhelplineDocId");
        String offerName = editOffer.getStringExtra("offerName");
        offerUserName = editOffer.getStringExtra("offerUserName");
        offerProfilePic = editOffer.getStringExtra("offerProfilePic");
        offerHelplineVerified = editOffer.getBooleanExtra("offerHelplineVerified",false);
        offerCoverImage = editOffer.getStringExtra("offerCoverImage");
        String offerCategory = editOffer.getStringExtra("offerCategory");
        String offerPhoneNum = editOffer.getStringExtra("offerPhone");
        String offerExpireDate = editOffer.getStringExtra("offerExpireDate");
        // The extra key is read exactly as written, so the sender must use the same key for the
        // description to be prefilled.
        String offerDescription = editOffer.getStringExtra("offerDescripiton");
        String offerTerms = editOffer.getStringExtra("offerTerms");
        ArrayList<String> offerItems = editOffer.getStringArrayListExtra("offerItems");

        if (offerhelplineId != null && !offerhelplineId.isEmpty()){
            helplineDocId = offerhelplineId;
        }
        if (offerCategory != null && !offerCategory.isEmpty()){
            this.category = offerCategory;
        }

        // The local list shadows the field, hence this.offerItems. Items are copied into the field
        // so the adapter, which is built later, shows them.
        if (offerItems != null && !offerItems.isEmpty()) {
            for (int i = 0; i < offerItems.size(); i++){
                this.offerItems.add(offerItems.get(i));
            }
        }

        if (offerDocId != null){
            createTitle.setText("Edit Offer");
        }else {
            createTitle.setText("Create an Offer");
        }
        if (offerCoverImage != null) Picasso.get().load(offerCoverImage).into(coverImageView);
        if (offerName != null) offerNameInput.setText(offerName);
        if (offerCategory != null) categoryText.setText(offerCategory);
        if (offerPhoneNum != null) offerPhoneInput.setText(offerPhoneNum);
        // Today is formatted and parsed with the same pattern to drop the time of day, so the
        // comparison is by calendar day. If the expiry is today or earlier it is coloured
        // basic_color; a later date uses colorPrimary. A parse failure, for example month names in
        // another locale, is logged and leaves the date text unset.
        if (offerExpireDate != null) {
            Calendar todayCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");
            String todayS = sdf.format(todayCal.getTime());
            try {
                Date todayDate = sdf.parse(todayS);
                Date offerDate= sdf.parse(offerExpireDate);
                if (todayDate.compareTo(offerDate) > 0 || todayDate.compareTo(offerDate) == 0) {
                    offerDateText.setTextColor(getResources().getColor(R.color.basic_color));
                    offerDateText.setText(offerExpireDate);
                } else if (todayDate.compareTo(offerDate) < 0) {
                    offerDateText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    offerDateText.setText(offerExpireDate);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (offerDescription != null) offerDescInput.setText(offerDescription);
        if (offerTerms != null) offerTermsInput.setText(offerTerms);

        // Setting current date in add offer dialog
        if (offerDocId == null){
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
            String todaysDate = simpleDateFormat.format(date);
            offerDateText.setText(todaysDate);
        }
        offerItemList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps this.offerItems, which already holds any items from the edit Intent.
        DetailsItemAdapter detailsItemAdapter = new DetailsItemAdapter(this.offerItems);
        offerItemList.setAdapter(detailsItemAdapter);
        AppUtils.setupRecyclerView(offerItemList);

        // Listeners are registered last, after the fields are filled, and one onClick serves all
        // five views.
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        uploadPhotoCard.setOnClickListener(this);
        offerDateText.setOnClickListener(this);
        addItemButton.setOnClickListener(this);

    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (list != null && !list.isEmpty()){
            ChosenImage selectedImage = list.get(0);
            Uri rawImage = Uri.parse(selectedImage.getOriginalPath());
            File rawImageFile = new File(rawImage.getPath());
            compressCoverImage(rawImageFile);
        }
    }

    /**
     * Picker errors are shown to the user as a long toast.
     */
    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false at the first permission that is not granted; an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions){
        for (String permission : permissions){
            if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Scales the image to fit within 640 by 480 and writes WEBP at quality 60, then decodes the
     * result again for the preview. If compressToFile throws, coverImageFile keeps its previous
     * value. If only the preview decode throws, the new file is kept but the preview is not
     * updated.
     */
    public final void compressCoverImage(File rawimagefile){
        try {
            coverImageFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(rawimagefile);
            Bitmap compressedBitmapImage = new Compressor(this).compressToBitmap(coverImageFile);
            coverImageView.setImageBitmap(compressedBitmapImage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a signed-in user and a set category, both used in the Storage path app name / uid /
     * offersImages / category / coverimage / id. Flow: the file is uploaded, a download URL is
     * requested, the URL goes into the offer, the offer is written to offers/id and then copied to
     * users/uid/myoffers/id. Does nothing when coverImageFile is null.
     */
    public final void uploadCoverImage(final String id){
        if(coverImageFile != null){
            final StorageReference storageReference = FirebaseStorage.getInstance().getReference().child(getString(R.string.app_name)).child(currentUser.getUid()).child("offersImages").child(category).child("coverimage").child(id);
            storageReference.putFile(Uri.fromFile(coverImageFile)).continueWithTask(new Continuation() {
                @Override
                public Object then(@NonNull Task task) throws Exception {
                    // Rethrowing makes the chained task fail, so an upload error skips the URL
                    // request and reaches the failure listener at the end of the chain.
                    if (!task.isSuccessful()){
                        throw task.getException();
                    }
                    return storageReference.getDownloadUrl();
                }
            }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                @Override
                public void onComplete(@NonNull Task<Uri> task) {
                    // A failed task is not handled here; the same task's failure listener added
                    // below deals with it.
                    if (task.isSuccessful()){
                        Uri downloadUri = task.getResult();
                        offer.setCoverImage(downloadUri.toString());
                        firestore.collection("offers").document(id).set(offer).addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                // The myoffers copy is written only after the main offers document
                                // succeeds. That second write has only a success listener.
                                firestore.collection("users").document(currentUser.getUid()).collection("myoffers").document(id).set(offer).addOnSuccessListener(new OfferSaveSuccessListener(AddEditOffers.this, id));
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressBar.setVisibility(View.GONE);
                                // Once the snackbar is dismissed, for whatever reason, the
                                // activity finishes, because the inputs stay disabled after a
                                // failed save.
                                Snackbar registerError = Snacky.builder().setActivity(AddEditOffers.this).setDuration(Snackbar.LENGTH_SHORT).setBackgroundColor(getResources().getColor(R.color.basic_color)).setText("Failed to Create Offer").setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp)).build();
                                registerError.addCallback(new Snackbar.Callback(){
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        finish();
                                    }
                                });
                                registerError.show();
                            }
                        });
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Snackbar registerError = Snacky.builder().setActivity(AddEditOffers.this).setDuration(Snackbar.LENGTH_SHORT).setBackgroundColor(getResources().getColor(R.color.basic_color)).setText("Failed to Create Offer").setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp)).build();
                    registerError.addCallback(new Snackbar.Callback(){
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            finish();
                        }
                    });
                    registerError.show();
                }
            });
        }
    }

    /**
     * Loads every document in the tokens collection and sends one notification per token. Each
     * carries the message helplineName + " added an offer." and the offer id. Sends are queued
     * asynchronously through Retrofit and their responses go to ResponseLogCallback2. The tokens
     * query has only a success listener.
     */
    public final void sendNewOfferNotification(String helplineName,final String offerId){
        final String messageText = AppUtils.concatStrings(helplineName," added an offer.");
        CollectionReference bazarTokens = firestore.collection("tokens");
        bazarTokens.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot snapshot) {
                for (QueryDocumentSnapshot documentSnapshot: snapshot) {
                    Token token = documentSnapshot.toObject(Token.class);
                    // The same Data is rebuilt for each token; only the recipient token in the
                    // Sender differs.
                    Data data = new Data("noid",messageText,"Beanibazar Helpline","noid",R.drawable.bbroundicon,offerId,"offer");
                    Sender sender = new Sender(data,token.getToken());
                    apiService.sendNotification(sender).enqueue(new ResponseLogCallback2(this));
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,month);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        selectedDate = simpleDateFormat.format(calendar.getTime());
        offerDateText.setTextColor(getResources().getColor(R.color.colorPrimary));
        offerDateText.setText(selectedDate);
    }

    /**
     * Locks every input, the photo card and both buttons.
     */
    public final void disableInputs(){
        offerNameInput.setEnabled(false);
        offerPhoneInput.setEnabled(false);
        categoryText.setEnabled(false);
        categoryText.setEnabled(false);
        offerDateText.setEnabled(false);
        offerDescInput.setEnabled(false);
        offerTermsInput.setEnabled(false);
        uploadPhotoCard.setEnabled(false);
        submitButton.setEnabled(false);
        addItemButton.setEnabled(false);
    }
}
