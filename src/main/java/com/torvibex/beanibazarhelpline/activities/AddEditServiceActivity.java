/*
 * Lets a signed-in user create a new helpline entry or edit an existing one. Intent extras prefill
 * the form, two Firestore queries fill the place and category spinners, and an image picker with a
 * compressor supplies the profile and cover pictures. onStart reads role flags and stored image
 * URLs from default shared preferences, and these decide which branch of the update button's
 * handler runs. Regular users write the helpline, with the stored URLs, to a location/category
 * accounts path and then to their own myhelplines collection. Admins, editors and contributors
 * first upload newly picked images to Firebase Storage and hand a shared key to listener classes.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Helpline;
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
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import de.mateware.snacky.Snacky;

import app.listeners.HelplineCoverUploadListener;
import app.helpline.add.callbacks.ImageUploadUrlContinuation;
import app.listeners.HelplineEditSuccessListener;
import app.listeners.HelplineEditDismissCallback;
import app.listeners.HelplineLimitListener;
import app.listeners.HelplineImageUploadListener;
import app.helpline.add.callbacks.ProfileImageUrlContinuation;
import app.listeners.ImageUploadFailureListener;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own image picker callback and as the click listener for the three pricing labels, so
 * onImagesChosen, onError and onClick are invoked by the picker library and by the views rather
 * than called directly.
 */
public class AddEditServiceActivity extends AppCompatActivity implements ImagePickerCallback, View.OnClickListener {

    /**
     * Permission sets checked by hasPermissions before a picker is launched: the camera route
     * needs all three, the gallery route only the two storage permissions.
     */
    public String[] CAMERA_STORAGE_PERMISSIONS = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public Toolbar mToolbar;
    public ImageView mProfile_pic;

    public ImageView mCoverImage;
    public ConstraintLayout mMyAdd_Layout;
    public FirebaseDatabase mFirebaseDatabase;

    /**
     * Package cards whose background shows the current choice; the select methods highlight at
     * most one of them at a time.
     */
    public CardView mBasic_package, mStar_package,mBusiness_package;
    public Spinner mPlace_spinner, mCategory_spinner;
    public EditText mName, mPhone_number, mLocation, mCompany, mAbout_helpline;
    public ProgressBar mprogressBar;
    /**
     * Backing lists for the spinner adapters, appended to when the Firestore name queries in
     * onCreate complete.
     */
    public List<String> location = new ArrayList<>();
    public List<String> category = new ArrayList<>();

    /**
     * Set only by the spinner selection listeners; the submit handler refuses to save while either
     * one is still null.
     */
    public String help_category;
    public String thana;

    public TextView mBasic_pricing_text, mStar_pricing_text, mBusiness_pricing_text, mHaedding, mClose_button,mUpdate_button;

    /**
     * Model object filled by the submit handler and written to Firestore as the whole document
     * body.
     */
    public Helpline helpline;

    public FirebaseAuth mAuth;

    public FirebaseUser user;

    /**
     * Which package card is selected; the select methods keep these mutually exclusive, and every
     * save path requires one of them to be true.
     */
    public boolean basic_package = false;
    public boolean star_package = false;
    public boolean business_package = false;
    /**
     * The two permission codes are passed to requestPermissions; the two activity codes are
     * matched against requestCode in onActivityResult to route a result to the camera or the
     * gallery picker.
     */
    private static final int PERMISSION_CAMERA_CODE = 47;
    private static final int PERMISSION_REQUEST_CODE = 36;
    private static final int PICK_IMAGE_REQUEST = 3111;
    private static final int LAUNCH_CAMERA_REQUEST = 4222;

    /**
     * Prefill values from the intent; placeText and category_Text are used to preselect spinner
     * entries once the lists have loaded.
     */
    public String nameText;
    public String placeText;

    public String category_Text;


    /**
     * Existing image URLs passed in for an edit; the privileged edit path writes them back when no
     * replacement file was picked.
     */
    public String intent_coverImage;
    public String intent_imageProfile;

    /**
     * Firestore id of the helpline being edited; null means a new document is created under a
     * fresh push key.
     */
    public String docId;
    /**
     * Record which image view was tapped so that onImagesChosen knows whether a result is the
     * profile or the cover picture; each flag is cleared once a chosen image consumes it.
     */
    public boolean set_profile_image_condition = false;
    public boolean set_cover_image_condition = false;
    /**
     * Image URLs read from shared preferences in onStart; the regular-user path puts them on the
     * helpline and will not save without setProfileImage.
     */
    public String cover;
    public String setProfileImage;

    /**
     * For a regular user, verified stays true only if this flag and the extra for the selected
     * package are both true.
     */
    public boolean verifyHelpline = false;
    public boolean basic_package_verified = false;
    public boolean star_package_verified = false;
    public boolean business_package_verified = false;

    /**
     * Role flags loaded from shared preferences in onStart; if any of the first three is true, the
     * privileged save path is used.
     */
    public boolean isAdmin;
    public boolean isAContributer;
    public boolean isAnEditor;
    public boolean isSponsored;

    /**
     * Compressed WEBP copies of newly picked images. They are non-null only after a successful
     * compression, and on the privileged path they trigger Storage uploads.
     */
    public File newCoverFile;
    public File newProfileFile;

    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Kept as fields so onActivityResult can submit the returned intent to the same picker that
     * launched it, or build a new one after the activity was recreated.
     */
    public ImagePicker imagePicker;
    public CameraImagePicker cameraPicker;

    /**
     * Camera output path returned by pickImage. It is saved in onSaveInstanceState so a recreated
     * activity can reinitialize the camera picker with it and still find the captured photo.
     */
    public String pickerPath;

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected. netInfoAll starts as
     * an empty array, so with no ConnectivityManager the loop is skipped and false is returned;
     * other network types do not count.
     */
    public boolean haveAnyNetwork() {
        Context context = this.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfoAll = new NetworkInfo[0];

        if (connectivityManager != null) {
            netInfoAll = connectivityManager.getAllNetworkInfo();
        }
        boolean WIFI = false;
        boolean MOBILE = false;

        for (NetworkInfo ni : netInfoAll) {
            // Type names are compared ignoring case. A WIFI entry that exists but is not connected
            // leaves its flag false.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    WIFI = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    MOBILE = true;
        }
        return (WIFI || MOBILE);
    }
    /**
     * Only RESULT_OK results are forwarded to a picker; a cancelled pick is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LAUNCH_CAMERA_REQUEST:
                    // A null camera picker means the activity was recreated while the camera app
                    // was open. A new one is built and reinitialized with the restored pickerPath
                    // so the library can locate the photo file.
                    if(cameraPicker == null) {
                        cameraPicker = new CameraImagePicker(this);
                        cameraPicker.setImagePickerCallback(this);
                        cameraPicker.reinitialize(pickerPath);
                    }
                    cameraPicker.submit(imageReturnedIntent);
                    break;

                case PICK_IMAGE_REQUEST:
                    // The gallery picker has no path to restore, so a fresh instance with this
                    // activity as callback is enough before submitting the result.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(this);
                        imagePicker.setImagePickerCallback(this);
                    }
                    imagePicker.submit(imageReturnedIntent);
                    break;
            }
        }
    }

    /**
     * Opens an AboutPackageDialogFragment for whichever pricing label was tapped, passing the
     * package name, description and colour in its arguments; a view with any other id does
     * nothing.
     */
    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.pricing_info_basic:
                    final AboutPackageDialogFragment basicDialog = AboutPackageDialogFragment.getInstance();
                    basicDialog.show(getSupportFragmentManager(), basicDialog.getTag());
                    Bundle basicArgs = new Bundle();
                    basicArgs.putString("packagename", getString(R.string.basic));
                    basicArgs.putString("packagedesc", getString(R.string.basic_desc));
                    // The colour is resolved to an int here, so the dialog receives a ready colour
                    // value rather than a resource id.
                    basicArgs.putInt("packagecolor", getResources().getColor(R.color.basic_color));
                    basicDialog.setArguments(basicArgs);
                    break;
                case R.id.pricing_info_business:
                     final AboutPackageDialogFragment businessDialog = AboutPackageDialogFragment.getInstance();
                    businessDialog.show(getSupportFragmentManager(), businessDialog.getTag());
                    Bundle businessArgs = new Bundle();
                    businessArgs.putString("packagename", getString(R.string.business));
                    businessArgs.putString("packagedesc", getString(R.string.business_desc));
                    businessArgs.putInt("packagecolor", getResources().getColor(R.color.business_color));
                    businessDialog.setArguments(businessArgs);
                    break;
                case R.id.pricing_info_star:
                    final AboutPackageDialogFragment starDialog = AboutPackageDialogFragment.getInstance();
                    starDialog.show(getSupportFragmentManager(), starDialog.getTag());
                    Bundle starArgs = new Bundle();
                    starArgs.putString("packagename", getString(R.string.star));
                    starArgs.putString("packagedesc", getString(R.string.star_desc));
                    starArgs.putInt("packagecolor", getResources().getColor(R.color.star_color));
                    starDialog.setArguments(starArgs);
                    break;
            }
    }

    /**
     * Persists only pickerPath, which onCreate restores before any camera result can be delivered
     * to onActivityResult.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picker_path", pickerPath);
    }

    /**
     * Restores pickerPath first so a pending camera result can be completed. It then binds the
     * views, prefills the form from extras, starts the two spinner queries and wires every
     * listener; nothing is written until the update button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_edit_service);
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        mFirebaseDatabase = FirebaseDatabase.getInstance();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");

        // A new Helpline is built even in edit mode. The submit handler fills it from the form,
        // and set then replaces the stored document as a whole.
        helpline = new Helpline();

        mBasic_package = (CardView) findViewById(R.id.basic_package);
        mStar_package = (CardView) findViewById(R.id.star_package);
        mBusiness_package = (CardView) findViewById(R.id.business_package);

        CoordinatorLayout main_layout = (CoordinatorLayout) findViewById(R.id.content_main);

        mPlace_spinner = (Spinner) findViewById(R.id.place_spinner);
        mCategory_spinner = (Spinner) findViewById(R.id.category_spinner);

        mName = (EditText) findViewById(R.id.get_name);
        mPhone_number = (EditText) findViewById(R.id.get_phone_number);
        mLocation = (EditText) findViewById(R.id.get_location);
        mCompany = (EditText) findViewById(R.id.get_company);
        mAbout_helpline = (EditText) findViewById(R.id.about_helpline_service);

        mprogressBar = findViewById(R.id.submit_progress);

        mCoverImage = findViewById(R.id.coverImage);
        mProfile_pic = findViewById(R.id.profile_pic);

        mMyAdd_Layout = findViewById(R.id.my_add_layout);

        mBasic_pricing_text = (TextView) findViewById(R.id.pricing_info_basic);
        mStar_pricing_text = (TextView) findViewById(R.id.pricing_info_star);
        mBusiness_pricing_text = (TextView) findViewById(R.id.pricing_info_business);
        mClose_button = (TextView) findViewById(R.id.close_btn);
        mUpdate_button = (TextView) findViewById(R.id.update_btn);
        mHaedding = (TextView) findViewById(R.id.helpline_create);

        //Intent extras of the helpline to edit
        Intent intent = getIntent();

        // A missing extra yields null for the string keys and false for the boolean keys, so add
        // mode is simply a launch without these extras.
        nameText = intent.getStringExtra("name");

        String phoneText = intent.getStringExtra("phone");
        String locationText = intent.getStringExtra("address");
        String companyText = intent.getStringExtra("company");
        String aboutText = intent.getStringExtra("about");

        // Each verified extra preselects its package below. If several are true the last call
        // wins, because each select method clears the others: business beats star, and star beats
        // basic.
        basic_package_verified = intent.getBooleanExtra("basic", false);
        star_package_verified = intent.getBooleanExtra("star", false);
        business_package_verified = intent.getBooleanExtra("bussiness",false);

        category_Text = intent.getStringExtra("category");
        placeText = intent.getStringExtra("thana");

        intent_imageProfile = intent.getStringExtra("pofileImage");
        intent_coverImage = intent.getStringExtra("coverImage");

        docId = intent.getStringExtra("userDocId");

        verifyHelpline = intent.getBooleanExtra("verified",false);



        // A prefilled category locks the category spinner, which keeps an edit writing under the
        // same category document in the accounts path; the selection itself is restored when the
        // list loads.
        if(category_Text != null && !category_Text.isEmpty()){
            mCategory_spinner.setEnabled(false);
        }

        // The heading is the only thing the name decides. The choice between creating and
        // overwriting a document is made from docId in the submit handler.
        if (nameText != null){
            mHaedding.setText("Edit Helpline");
        }else {
            mHaedding.setText("Add Helpline");
        }

        // A null extra is set as empty text, so in add mode the fields start blank.
        mName.setText(nameText);
        mPhone_number.setText(phoneText);
        mLocation.setText(locationText);
        mCompany.setText(companyText);
        mAbout_helpline.setText(aboutText);


        // Existing images only fill the views through Picasso. They do not set newProfileFile or
        // newCoverFile, so they are never re-uploaded.
        if (intent_imageProfile != null)
            Picasso.get().load(intent_imageProfile).into(mProfile_pic);

        if (intent_coverImage != null)
            Picasso.get().load(intent_coverImage).into(mCoverImage);

        if (basic_package_verified) {
            selectBasic();
        }

        if (star_package_verified) {
            selectStar();
        }

        if(business_package_verified){
            selectBusiness();
        }

        // Place names are loaded ordered by name. The adapter is attached only after success, so
        // if the query fails the spinner stays empty and thana stays null.
        db.collection("location").orderBy("name").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                        // Every location document needs a name field; without one, get returns
                        // null and toString throws.
                        String thanaName = documentSnapshot.get("name").toString();
                        location.add(thanaName);
                    }

                    ArrayAdapter<String> locationArrayAdapter = new ArrayAdapter<String>(AddEditServiceActivity.this, android.R.layout.simple_spinner_item, location);
                    locationArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mPlace_spinner.setAdapter(locationArrayAdapter);
                    // The selection listener is registered later in this same onCreate, before the
                    // query can complete. Both the first item, selected automatically when the
                    // adapter is set, and this restored place therefore reach thana.
                    if (placeText != null){
                        int spinnerPosition = locationArrayAdapter.getPosition(placeText);
                        mPlace_spinner.setSelection(spinnerPosition);
                    }
                }
            }
        });

        // Categories come from the top-level helplines collection; the chosen name later becomes a
        // document id under location/{thana}/helplines.
        db.collection("helplines").orderBy("name").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                        String categoryName = documentSnapshot.get("name").toString();
                        category.add(categoryName);
                    }

                    ArrayAdapter<String> categotyArrayAdapter = new ArrayAdapter<String>(AddEditServiceActivity.this, android.R.layout.simple_spinner_item, category);
                    categotyArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mCategory_spinner.setAdapter(categotyArrayAdapter);
                    if (category_Text != null){
                        int spinnerPosition = categotyArrayAdapter.getPosition(category_Text);
                        mCategory_spinner.setSelection(spinnerPosition);
                    }

                }
            }
        });

        // Tapping a card selects its package. The verification outcome is only worked out when the
        // form is submitted.
        mBasic_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBasic();
            }
        });

        mStar_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectStar();
            }
        });

        mBusiness_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBusiness();
            }
        });

        // Whatever the spinner shows is copied into thana. This includes the first item selected
        // automatically when the adapter is attached, so a user who never touches the spinner
        // submits that first place.
        mPlace_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = adapterView.getItemAtPosition(i).toString();
                thana = text;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Mirrors the place listener: the shown category, including the automatic first item,
        // becomes help_category.
        mCategory_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String categoryText = adapterView.getItemAtPosition(i).toString();
                help_category = categoryText;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only the target flag is set here. The picked image arrives later in onImagesChosen,
        // which reads this flag and clears it.
        mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_cover_image_condition = true;
                showImageSourceDialog();
            }
        });

        mProfile_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                set_profile_image_condition = true;
                showImageSourceDialog();
            }
        });

        // The pricing labels share the activity-level onClick, which tells them apart by view id.
        mBasic_pricing_text.setOnClickListener(this);
        mStar_pricing_text.setOnClickListener(this);
        mBusiness_pricing_text.setOnClickListener(this);


        // Closes without saving anything; no draft of the form is kept.
        mClose_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checks run in this order: network, name, phone, address, about. The first failure puts
        // an error on that field and stops; an empty company is allowed.
        mUpdate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline presses stop before any validation, so the form and its enabled state
                // are left as they were.
                if (!haveAnyNetwork()) {
                    Snacky.builder().setActivity(AddEditServiceActivity.this).setText("No Internet Connection").setDuration(Snackbar.LENGTH_LONG).warning().show();
                    return;
                }

                String getName = mName.getText().toString();
                String getPhone_number = mPhone_number.getText().toString();
                String getLocation = mLocation.getText().toString();
                String getCompany = mCompany.getText().toString();
                String getAbout = mAbout_helpline.getText().toString();


                if (getName.isEmpty()) {
                    mName.setError("Name required");
                    mName.requestFocus();
                } else if (getPhone_number.isEmpty()){
                    mPhone_number.setError("Phone number required");
                    mPhone_number.requestFocus();
                } else if (getPhone_number.length() > 11 || getPhone_number.length() < 11) {
                    mPhone_number.setError("Enter valid phone number");
                    mPhone_number.requestFocus();
                } else if (getLocation.isEmpty()) {
                    mLocation.setError("Address required");
                    mLocation.requestFocus();

                } else if (getAbout.isEmpty()){
                    mAbout_helpline.setError("About helpline required");
                    mAbout_helpline.requestFocus();

                } else {
                    helpline.setName(getName);
                    helpline.setPhone(getPhone_number);
                    helpline.setAddress(getLocation);
                    helpline.setCompany(getCompany);
                    helpline.setAbout(getAbout);
                    if ((isAdmin == false || isAnEditor == false || isAContributer == false)){
                        if (setProfileImage != null) {
                            helpline.setImage(setProfileImage);
                        }
                        if (cover != null) {
                            helpline.setCoverimage(cover);
                        }
                    }
                    // The sponsored flag from preferences is copied onto the helpline as its
                    // ad-user flag on every save.
                    if (isSponsored){
                        helpline.setAdUser(true);
                    }else {
                        helpline.setAdUser(false);
                    }
                    // Category and place come from the spinners, not from the text fields. Both
                    // stay null until the Firestore lists load, so a press before then ends here
                    // with a toast.
                    if (help_category != null && thana != null) {
                        helpline.setCategory(help_category);
                        helpline.setThana(thana);
                    } else {
                        Toast.makeText(AddEditServiceActivity.this, "Select a place and a category", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // For the selected package, a privileged role always sets verified to true. A
                    // regular user keeps it only when the intent marked the helpline verified and
                    // also marked this same package verified; for example verified=true and
                    // star=true with basic selected gives false.
                    if (basic_package){
                        if(verifyHelpline && basic_package_verified){
                            helpline.setVerified(true);
                        }else if(isAdmin == true || isAnEditor == true || isAContributer == true){
                            helpline.setVerified(true);
                        }else{
                            helpline.setVerified(false);
                        }
                        helpline.setBasic(true);
                        mUpdate_button.setEnabled(true);
                    }else if(star_package){
                        if(verifyHelpline && star_package_verified){
                            helpline.setVerified(true);
                        }else if(isAdmin == true || isAnEditor == true || isAContributer == true){
                            helpline.setVerified(true);
                        }else{
                            helpline.setVerified(false);
                        }
                        helpline.setStar(true);
                        mUpdate_button.setEnabled(true);
                    }else if(business_package){
                        if(verifyHelpline && business_package_verified){
                            helpline.setVerified(true);
                        }else if(isAdmin == true || isAnEditor == true || isAContributer == true){
                            helpline.setVerified(true);
                        }else{
                            helpline.setVerified(false);
                        }
                        helpline.setBusiness(true);
                        mUpdate_button.setEnabled(true);
                    }

                    // Regular-user path. No images are uploaded here; the preference URLs placed
                    // on the helpline earlier are written as they are.
                    if ((isAdmin == false && isAnEditor == false && isAContributer == false)){
                        if((basic_package != true) && (star_package != true) && (business_package != true)){
                            Toast.makeText(AddEditServiceActivity.this, "Select an account type", Toast.LENGTH_SHORT).show();
                        }else {
                            // Inputs are locked and the button is disabled before the asynchronous
                            // write, so a second press cannot start a duplicate write. The failure
                            // listeners re-enable only the button.
                            disableInputs();
                            mprogressBar.setVisibility(AdapterView.VISIBLE);
                            mUpdate_button.setEnabled(false);

                            mProfile_pic.setEnabled(false);
                            mCoverImage.setEnabled(false);

                            // Without a stored profile image URL, a toast is shown and the screen
                            // closes with nothing written.
                            if(setProfileImage == null){
                                Toast.makeText(AddEditServiceActivity.this, "image required", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (docId == null) {
                                // A Realtime Database push key becomes the new document id. The
                                // same key is reused for the user's myhelplines copy, so both
                                // records share one id.
                                String link = mFirebaseDatabase.getReference().push().getKey();
                                db.collection("location").document(helpline.getThana()).collection("helplines").document(helpline.getCategory()).collection("accounts").document(link).set(helpline)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                mprogressBar.setVisibility(AdapterView.GONE);
                                                // The copy under users/{uid}/myhelplines starts only
                                                // after the public write succeeds. finish runs right
                                                // after it is started, so the success toast can
                                                // appear after the screen has closed.
                                                db.collection("users").document(user.getUid()).collection("myhelplines").document(link).set(helpline).addOnSuccessListener(new OnSuccessListener<Void>() {
                                                    @Override
                                                    public void onSuccess(Void aVoid) {
                                                        Toast.makeText(AddEditServiceActivity.this, "Helpline added successfully", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                                finish();
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        mprogressBar.setVisibility(AdapterView.GONE);
                                        mUpdate_button.setEnabled(true);
                                        Toast.makeText(AddEditServiceActivity.this, "Failed to add helpline", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // An edit overwrites docId under the currently selected place and
                                // category. With the category locked only the place can differ,
                                // and a different place writes the document under that place
                                // instead.
                                db.collection("location").document(helpline.getThana()).collection("helplines").document(helpline.getCategory()).collection("accounts").document(docId).set(helpline).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        mprogressBar.setVisibility(AdapterView.GONE);
                                        db.collection("users").document(user.getUid()).collection("myhelplines").document(docId).set(helpline).addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                Toast.makeText(AddEditServiceActivity.this, "Helpline edited successfully", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        finish();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        mprogressBar.setVisibility(AdapterView.GONE);
                                        mUpdate_button.setEnabled(true);
                                        Toast.makeText(AddEditServiceActivity.this, "Failed to edit helpline", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }else{
                        // Privileged path: the same package check as above, followed by Storage
                        // uploads for any newly picked images before or alongside the Firestore
                        // write.
                        if((basic_package != true) && (star_package != true) && (business_package != true)){
                            Toast.makeText(AddEditServiceActivity.this, "Select an account type", Toast.LENGTH_SHORT).show();
                        }else {
                            disableInputs();
                            mprogressBar.setVisibility(View.VISIBLE);
                            mUpdate_button.setEnabled(false);
                            // One push key is created up front and passed to both upload
                            // listeners, so the uploads and any later write can refer to the same
                            // helpline id.
                            String link = mFirebaseDatabase.getReference().push().getKey();

                            // Newly picked images are uploaded first; the listeners receive the helpline key
                            if (newCoverFile != null) {
                                String cover_time = mFirebaseDatabase.getReference().push().getKey();
                                // The Storage path is app
                                // name/uid/helplineImages/category/coverImage, then the phone
                                // number joined to a fresh push key, so repeated uploads for the
                                // same number get distinct names.
                                StorageReference coverReference = FirebaseStorage.getInstance().getReference().child(getString(R.string.app_name)).child(user.getUid()).child("helplineImages").child(help_category).child("coverImage").child(getPhone_number + cover_time);
                                // The chain runs upload, then a continuation that receives the
                                // reference, then completion and failure listeners; the completion
                                // listener is given the helpline key.
                                coverReference.putFile(Uri.fromFile(newCoverFile))
                                        .continueWithTask(new ImageUploadUrlContinuation(coverReference))
                                        .addOnCompleteListener(new HelplineCoverUploadListener(AddEditServiceActivity.this, link))
                                        .addOnFailureListener(new ImageUploadFailureListener(AddEditServiceActivity.this));
                            }

                            // Same naming and chain as the cover upload, but under profileImage
                            // and with the profile continuation and listener classes.
                            if (newProfileFile != null) {
                                String profile_time = mFirebaseDatabase.getReference().push().getKey();
                                StorageReference profileReference = FirebaseStorage.getInstance().getReference().child(getString(R.string.app_name)).child(user.getUid()).child("helplineImages").child(help_category).child("profileImage").child(getPhone_number + profile_time);
                                profileReference.putFile(Uri.fromFile(newProfileFile))
                                        .continueWithTask(new ProfileImageUrlContinuation(profileReference))
                                        .addOnCompleteListener(new HelplineImageUploadListener(AddEditServiceActivity.this, link));
                            }

                            // When editing, any image not replaced keeps its URL from the intent.
                            // This write starts at once and does not wait for the uploads begun
                            // above.
                            if (docId != null) {
                                if (newProfileFile == null && intent_imageProfile != null) {
                                    helpline.setImage(intent_imageProfile);
                                }
                                if (newCoverFile == null && intent_coverImage != null) {
                                    helpline.setCoverimage(intent_coverImage);
                                }
                                db.collection("location").document(helpline.getThana()).collection("helplines").document(helpline.getCategory()).collection("accounts").document(docId).set(helpline).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        // The myhelplines copy is written only after the public
                                        // document succeeds, and HelplineEditSuccessListener is
                                        // given the activity to handle what follows.
                                        db.collection("users").document(user.getUid()).collection("myhelplines").document(docId).set(helpline).addOnSuccessListener(new HelplineEditSuccessListener(AddEditServiceActivity.this));
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        mprogressBar.setVisibility(View.GONE);
                                        mUpdate_button.setEnabled(true);
                                        // Failure re-enables the button but leaves the inputs
                                        // locked; the dismiss callback is given the activity for
                                        // when the snackbar closes.
                                        Snackbar snackbar = Snacky.builder().setActivity(AddEditServiceActivity.this).setDuration(Snackbar.LENGTH_SHORT)
                                                .setBackgroundColor(getResources().getColor(R.color.basic_color))
                                                .setText("Failed to Edit Helpline")
                                                .setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp)).build();
                                        snackbar.addCallback(new HelplineEditDismissCallback(AddEditServiceActivity.this));
                                        snackbar.show();
                                    }
                                });
                            } else if (newCoverFile == null && newProfileFile == null) {
                                // This branch covers a new helpline with no picked images, written
                                // directly under link. When an image was picked and docId is null,
                                // this method starts no Firestore write and leaves the work to the
                                // upload listeners that received link.
                                db.collection("location").document(helpline.getThana()).collection("helplines").document(helpline.getCategory()).collection("accounts").document(link).set(helpline).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        mprogressBar.setVisibility(View.GONE);
                                        // The myhelplines copy is started without waiting for it,
                                        // and finish runs immediately after the toast.
                                        db.collection("users").document(user.getUid()).collection("myhelplines").document(link).set(helpline);
                                        Toast.makeText(AddEditServiceActivity.this, "Helpline added successfully", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        mprogressBar.setVisibility(View.GONE);
                                        mUpdate_button.setEnabled(true);
                                        Toast.makeText(AddEditServiceActivity.this, "Failed to add helpline", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Picker errors appear as a long toast; the image target flags stay as they were.
     */
    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the first chosen image is used. The profile flag is checked before the cover flag, and
     * whichever flag is consumed is cleared so a later pick does not reuse it.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        if (images != null && !images.isEmpty()) {
            if (set_profile_image_condition) {
                set_profile_image_condition = false;
                // The original path is parsed as a Uri and its path taken, so a file: URI becomes
                // a plain path and a plain path passes through unchanged.
                File file = new File(Uri.parse(images.get(0).getOriginalPath()).getPath());
                compressProfileImage(file);

            } else if (set_cover_image_condition){
                set_cover_image_condition = false;
                File file = new File(Uri.parse(images.get(0).getOriginalPath()).getPath());
                compressCoverImage(file);
            }
        }

    }

    /**
     * Reloads role flags and stored image URLs every time the activity becomes visible, so values
     * written to preferences while it was in the background are in place before the next submit.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        isAdmin = preferences.getBoolean("user_is_an_admin", false);
        isAContributer = preferences.getBoolean("user_is_a_contributor",false);
        isAnEditor = preferences.getBoolean("user_is_an_editor",false);
        isSponsored = preferences.getBoolean("user_is_an_Ad_user",false);

        cover = preferences.getString("save_cover_image",null);
        setProfileImage = preferences.getString("save_profile_image",null);

        // For a regular user the my_add_layout section is hidden, and the helplines they already
        // own are queried, with the result going to HelplineLimitListener.
        if ((isAdmin != true && isAContributer != true && isAnEditor != true)){
            mMyAdd_Layout.setVisibility(View.GONE);
            // Regular users: look up the helplines they already own
            db.collection("users").document(mAuth.getUid()).collection("myhelplines").get().addOnCompleteListener(new HelplineLimitListener(this));
        }else {
            // Any privileged role shows the my_add_layout section and skips the owned-helplines
            // query.
            mMyAdd_Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Up navigation closes the screen the same way as the close button, without saving.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Makes basic the only selected package: its flag is set and its card gets the selected
     * colour, while the other two flags are cleared and their card backgrounds reset.
     */
    public final void selectBasic() {
        basic_package = true;
        mBasic_package.setCardBackgroundColor(getResources().getColor(R.color.selectedCardViewColor));
        star_package = false;
        business_package = false;
        mStar_package.setCardBackgroundColor(null);
        mBusiness_package.setCardBackgroundColor(null);
    }

    /**
     * Same exclusive selection as selectBasic, with star as the chosen card.
     */
    public final void selectStar() {
        star_package = true;
        mStar_package.setCardBackgroundColor(getResources().getColor(R.color.selectedCardViewColor));
        basic_package = false;
        business_package = false;
        mBasic_package.setCardBackgroundColor(null);
        mBusiness_package.setCardBackgroundColor(null);
    }

    /**
     * Same exclusive selection as selectBasic, with business as the chosen card.
     */
    public final void selectBusiness(){
        business_package = true;
        mBusiness_package.setCardBackgroundColor(getResources().getColor(R.color.selectedCardViewColor));
        basic_package = false;
        star_package = false;
        mBasic_package.setCardBackgroundColor(null);
        mStar_package.setCardBackgroundColor(null);
    }


    /**
     * Offers the camera as the positive button and the gallery as the negative one. Whichever
     * image view set its flag before this call receives the result.
     */
    public final void showImageSourceDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.get_image_title);
        builder.setPositiveButton(R.string.get_image_camera, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Without all three permissions only the request is made and this tap ends without
                // a picker, so the image has to be tapped again once access is granted.
                if (hasPermissions(CAMERA_STORAGE_PERMISSIONS)) {
                    cameraPicker = new CameraImagePicker(AddEditServiceActivity.this);
                    cameraPicker.shouldGenerateMetadata(true);
                    cameraPicker.setImagePickerCallback(AddEditServiceActivity.this);
                    // pickImage returns the file path the camera will write to; it is kept so
                    // onSaveInstanceState can preserve it across recreation.
                    pickerPath = cameraPicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(AddEditServiceActivity.this, CAMERA_STORAGE_PERMISSIONS, PERMISSION_CAMERA_CODE);
                }
            }
        });
        builder.setNegativeButton(R.string.get_image_gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // The gallery needs only the storage permissions, and no path has to be kept
                // because the result intent carries the image.
                if (hasPermissions(STORAGE_PERMISSIONS)) {
                    imagePicker = new ImagePicker(AddEditServiceActivity.this);
                    imagePicker.shouldGenerateMetadata(true);
                    imagePicker.setImagePickerCallback(AddEditServiceActivity.this);
                    imagePicker.pickImage();
                } else {
                    ActivityCompat.requestPermissions(AddEditServiceActivity.this, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Locks every form control, cards and image views included, while a save is running. Nothing
     * here re-enables them; only the update button is turned back on by the failure handlers.
     */
    public final void disableInputs() {
        mName.setEnabled(false);
        mPhone_number.setEnabled(false);
        mPlace_spinner.setEnabled(false);
        mLocation.setEnabled(false);
        mCategory_spinner.setEnabled(false);
        mCompany.setEnabled(false);
        mAbout_helpline.setEnabled(false);


        mBasic_package.setEnabled(false);
        mStar_package.setEnabled(false);
        mBusiness_package.setEnabled(false);

        mProfile_pic.setEnabled(false);
        mCoverImage.setEnabled(false);
    }

    /**
     * Writes a WEBP copy bounded to 640 by 480 at quality 60 into newCoverFile, then decodes that
     * copy for the preview. If an IOException occurs, newCoverFile keeps its previous value and
     * the preview is unchanged.
     */
    public final void compressCoverImage(File file) {
        try{
            newCoverFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);
            // The preview is decoded from the compressed file, so it shows exactly what would be
            // uploaded.
            Bitmap bitmap = new Compressor(this).compressToBitmap(newCoverFile);
            mCoverImage.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same compression as the cover image, with the result stored in newProfileFile and previewed
     * in the profile view; on an IOException the old file and preview are kept.
     */
    public final void compressProfileImage(File file){
        try{
            newProfileFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file);
            Bitmap bitmap = new Compressor(this).compressToBitmap(newProfileFile);
            mProfile_pic.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission that is not granted and true when all are granted; an
     * empty array yields true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(AddEditServiceActivity.this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }

}
