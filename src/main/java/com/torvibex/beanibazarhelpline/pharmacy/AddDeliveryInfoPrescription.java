/*
 * Collects delivery details for a prescription image passed in by the launching intent, checks
 * them, and then compresses the image and uploads it to Firebase Storage. The submit handler first
 * checks for a Wi-Fi or mobile connection, then validates the fields and fills the activity's
 * single Prescription object. It then locks every input and button and starts the upload under a
 * key taken from a Realtime Database push. The rest of the flow is handed to the continuation,
 * completion and failure listener objects, which receive this activity along with the storage
 * reference or the image key.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import de.mateware.snacky.Snacky;

import app.pharmacy.PrescriptionFailureListener;
import app.pharmacy.PrescriptionUploadListener;
import app.pharmacy.PrescriptionStorageContinuation;

import app.common.util.helpers.AppUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class AddDeliveryInfoPrescription extends AppCompatActivity {
    public FirebaseAuth auth;
    public FirebaseUser user;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public EditText nameInput, phoneInput, addressInput, noteInput;
    public Button submitButton, cancelButton;
    public ImageView backButton;
    /**
     * Created once in onCreate and reused on every submit tap, so a later tap overwrites the
     * fields set by an earlier one. The note is only written when non-empty, so a note from an
     * earlier tap stays if the field is later cleared.
     */
    public Prescription prescription;
    public File prescriptionFile;
    public APIService apiService;
    public ProgressBar progressBar;

    /**
     * Returns true when at least one network reported as WIFI or MOBILE is connected. Networks of
     * any other type are ignored, so a device online only through one of them counts as offline.
     * When the ConnectivityManager is null, the empty array makes the loop do nothing and the
     * result is false.
     */
    public boolean haveAnyNetwork() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = new NetworkInfo[0];
        if (cm != null) {
            netInfo = cm.getAllNetworkInfo();
        }
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int sdk_int = Build.VERSION.SDK_INT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_add_delivery_info_prescription);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        nameInput = findViewById(R.id.write_name);
        phoneInput = findViewById(R.id.write_phone);
        addressInput = findViewById(R.id.write_address);
        noteInput = findViewById(R.id.write_note);
        submitButton = findViewById(R.id.prescription_submit_btn);
        cancelButton = findViewById(R.id.prescription_cancel_btn);
        backButton = findViewById(R.id.back_button);
        progressBar = findViewById(R.id.upload_progress);

        prescription = new Prescription();
        // The image arrives as a Serializable File extra under "prescriptionImage", put there by
        // AddPrescriptionActivity's next button. This line needs the launching intent to carry
        // extras.
        prescriptionFile = (File) getIntent().getExtras().get("prescriptionImage");

        backButton.setOnClickListener(v -> finish());
        cancelButton.setOnClickListener(v -> finish());
        // The checks run in the order name, phone, address and stop at the first failure. That
        // field gets the error and the focus, so only one error shows per tap.
        submitButton.setOnClickListener(v -> {
            boolean netCondition = haveAnyNetwork();
            if (!netCondition) {
                Snacky.builder().setActivity(this)
                        .setText("No Internet Connection")
                        .setDuration(Snacky.LENGTH_LONG)
                        .warning().show();
            } else {
                String name = AppUtils.readText(nameInput);
                String phoneNumber = AppUtils.readText(phoneInput);
                String address = AppUtils.readText(addressInput);
                String note = AppUtils.readText(noteInput);

                if (TextUtils.isEmpty(name)) {
                    nameInput.setError("Name required");
                    nameInput.requestFocus();
                } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
                    phoneInput.setError("Correct number required");
                    phoneInput.requestFocus();
                } else if (TextUtils.isEmpty(address)) {
                    addressInput.setError("Address required");
                    addressInput.requestFocus();
                } else {
                    // Uses the user captured in onCreate, so someone must have been signed in when
                    // the activity was created.
                    prescription.setUserid(user.getUid());
                    prescription.setName(name);
                    prescription.setPhone(phoneNumber);
                    prescription.setAddress(address);
                    if (!TextUtils.isEmpty(note)) {
                        prescription.setNote(note);
                    }
                    // The creation time is taken from the device clock at the moment of
                    // submission.
                    Date date = new Date();
                    prescription.setPrescriptioncreated(date);

                    if (prescriptionFile != null) {
                        // Disabling the controls keeps the form from being resubmitted, edited or
                        // left while the compression and upload run.
                        progressBar.setVisibility(View.VISIBLE);
                        nameInput.setEnabled(false);
                        phoneInput.setEnabled(false);
                        addressInput.setEnabled(false);
                        noteInput.setEnabled(false);
                        submitButton.setEnabled(false);
                        cancelButton.setEnabled(false);
                        backButton.setEnabled(false);

                        // push().getKey() only generates a unique key on the client and writes
                        // nothing to the database. The same key names the Storage object and is
                        // handed to both listeners.
                        String idforimage = FirebaseDatabase.getInstance().getReference().push().getKey();

                        //upload image to server
                        if (prescriptionFile != null) {
                            File newPrescriptionFile = null;
                            try {
                                // Scales the image down to at most 640 by 480 pixels and writes it
                                // as WEBP at quality 60 into a new file. The original file is left
                                // in place, and the new file is the one uploaded.
                                newPrescriptionFile = new Compressor(this)
                                        .setMaxWidth(640)
                                        .setMaxHeight(480)
                                        .setQuality(60)
                                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                        .compressToFile(prescriptionFile);
                            } catch (IOException e) {
                                // On failure the controls are restored and an error is shown
                                // instead of uploading.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                nameInput.setEnabled(true);
                                phoneInput.setEnabled(true);
                                addressInput.setEnabled(true);
                                noteInput.setEnabled(true);
                                submitButton.setEnabled(true);
                                cancelButton.setEnabled(true);
                                backButton.setEnabled(true);
                                Snacky.builder().setActivity(this)
                                        .setText("Could not process the prescription image")
                                        .setDuration(Snacky.LENGTH_LONG)
                                        .error().show();
                                // This return leaves only the click lambda, so the activity stays
                                // open with the form editable again.
                                return;
                            }

                            //initiate firebase storage reference
                            StorageReference storageReference = FirebaseStorage.getInstance().getReference()
                                    .child(getString(R.string.app_name)).child("prescriptionImage").child(idforimage);

                            // putFile starts an asynchronous upload and returns at once, so the
                            // rest of the flow happens in the listeners.
                            UploadTask uploadTask = storageReference.putFile(Uri.fromFile(newPrescriptionFile));
                            // The continuation runs on the finished upload task with the storage
                            // reference. The completion and failure listeners are attached to the
                            // task the continuation returns, so they fire after that step, not
                            // straight after the raw upload.
                            uploadTask.continueWithTask(new PrescriptionStorageContinuation(this, storageReference))
                                    .addOnCompleteListener(new PrescriptionUploadListener(this, idforimage))
                                    .addOnFailureListener(new PrescriptionFailureListener(this, idforimage));
                        }
                    }
                }
            }
        });
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);
    }

}
