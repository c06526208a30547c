/*
 * Screen for creating a product or editing one passed in through the intent, with a photo chosen
 * from the camera or the gallery. The chosen image arrives through onActivityResult, goes to the
 * matching picker and then to onImagesChosen, which compresses it into imageFile and shows a
 * preview. When the button is pressed, the code checks the network, checks the three text fields
 * in order and fills newProduct. After that there are two paths: with a new image it uploads the
 * image to Firebase Storage and hands the result to listeners, and without one it overwrites the
 * existing Firestore document. The camera path's temporary file location survives activity
 * recreation through the saved instance state.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import de.mateware.snacky.Snacky;

import app.listeners.ImagePickDialogListener2;
import app.listeners.ProductCameraPickListener;
import app.listeners.ProductEditFailureListener;
import app.listeners.ProductEditSuccessListener;
import app.listeners.ProductImageUploadListener;
import app.listeners.UploadContinuation;

import app.common.util.helpers.AppUtils;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class AddSydeRaProduct extends AppCompatActivity implements ImagePickerCallback {

    /**
     * Camera plus both storage permissions; hasPermissions needs every entry granted.
     */
    public String[] cameraPermissions = new String[]{

            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public ImagePicker imagePicker;
    public CameraImagePicker cameraImagePicker;
    /**
     * Restored in onCreate and passed to the camera picker's reinitialize, so a camera result can
     * still be resolved after the activity is recreated while the camera is open.
     */
    public String pickerPath;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public EditText productNameInput,productPriceInput,productDescInput;

    /**
     * Set only by compressImage, and whether it is null decides between the upload path and the
     * direct-save path in the add button handler.
     */
    public File imageFile;
    public CircleImageView productImageView;
    /**
     * Non-null when the intent carries a product under "computeritems", meaning this screen edits
     * that product.
     */
    public SydeRa existingProduct;
    public ProgressBar progressBar;

    /**
     * Created once in onCreate and reused on each press, where every field is overwritten before
     * saving.
     */
    public SydeRa newProduct;

    /**
     * Stops at the first permission that is not granted, and an empty array returns true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for (String permission:permissions){
            int res =  ContextCompat.checkSelfPermission(this,permission);
            if (res != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
    /**
     * True only if a network whose type name is WIFI or MOBILE reports connected; any other type
     * name is not counted.
     */
    public boolean haveAnyNetwork(){
        boolean wifiAvailable = false;
        boolean mobileAvailable = false;
        ConnectivityManager conManager = (ConnectivityManager) this.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The empty default keeps the loop safe when the system service is unavailable, and in
        // that case the result is false.
        NetworkInfo[] networkInfo = new NetworkInfo[0];
        if (conManager != null) {
            networkInfo = conManager.getAllNetworkInfo();
        }
        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected())
                    wifiAvailable = true;
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected())
                    mobileAvailable = true;
        }
        return wifiAvailable || mobileAvailable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        super.onActivityResult(requestCode, resultCode, imageIntent);
        // Cancelled or failed results are ignored, so a pending image choice simply ends.
        if (resultCode == RESULT_OK) {
            // 3111: image picked from the device gallery, 4222: image taken with the camera
            if (requestCode == 3111) {
                // Pickers are created on first use and kept, with this activity as the callback,
                // so their output reaches onImagesChosen or onError.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                    imagePicker.shouldGenerateMetadata(false);
                    imagePicker.shouldGenerateThumbnails(false);
                }
                imagePicker.submit(imageIntent);

            } else if (requestCode == 4222) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = new CameraImagePicker(this);
                    cameraImagePicker.setImagePickerCallback(this);
                    cameraImagePicker.shouldGenerateThumbnails(false);
                    cameraImagePicker.shouldGenerateMetadata(false);
                    // Points the new camera picker at the path where the photo was to be written,
                    // which may have come from saved state.
                    cameraImagePicker.reinitialize(pickerPath);
                }
                cameraImagePicker.submit(imageIntent);
            }
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before the layout is set, so a camera result delivered after recreation finds
        // its path.
        if (savedInstanceState != null) {
            pickerPath = savedInstanceState.getString("picker_path");
        }
        setContentView(R.layout.activity_add_computer_gallery_product2);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Product");

        productNameInput = findViewById(R.id.product_name);
        productPriceInput = findViewById(R.id.product_price);
        productDescInput = findViewById(R.id.product_description);
        productImageView = findViewById(R.id.add_product_image);
        progressBar = findViewById(R.id.adding_computer_product_progressbar);

        existingProduct = getIntent().getParcelableExtra("computeritems");

        if (existingProduct!=null){
            Picasso.get().load(existingProduct.getProductImage()).into(productImageView);
            productNameInput.setText(existingProduct.getName());
            // The concatenation turns the numeric price into text for the field.
            productPriceInput.setText(""+existingProduct.getPrice());
            productDescInput.setText(existingProduct.getInfo());
        }

        newProduct = new SydeRa();


        findViewById(R.id.add_product_button).setOnClickListener(v -> {


            // Checked first, so nothing is validated or uploaded while offline.
            if (!haveAnyNetwork()){
                Snacky.builder().setActivity(AddSydeRaProduct.this).setText("No Internet Connection").setDuration(Snacky.LENGTH_LONG).warning().show();
                return;
            }

            String productName = AppUtils.getText(productNameInput);
            String productPrice = AppUtils.getText(productPriceInput);
            String productDesc = AppUtils.getText(productDescInput);

            // Fields are checked in the order name, price, description; the first empty one gets
            // an error and focus, and the rest are not checked.
            if (TextUtils.isEmpty(productName)){
                productNameInput.setError("invalid name");
                productNameInput.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(productPrice)){
                productPriceInput.setError("invalid price");
                productPriceInput.requestFocus();
                return;
            }

            if (TextUtils.isEmpty(productDesc)){
                productDescInput.setError("invalid description");
                productDescInput.requestFocus();
                return;
            }

            newProduct.setName(productName);
            // "250" becomes 250, while "12.5", "abc" or anything beyond the int range throws and
            // is reported like an empty price.
            try {
                newProduct.setPrice(Integer.parseInt(productPrice));
            } catch (NumberFormatException e) {
                productPriceInput.setError("invalid price");
                productPriceInput.requestFocus();
                return;
            }
            newProduct.setInfo(productDesc);
            newProduct.setQty(1);

            // When editing, the current image URL is carried into newProduct, so saving without a
            // new photo keeps the old image.
            if (existingProduct!=null && existingProduct.getProductImage() != null){
                this.newProduct.setProductImage(existingProduct.getProductImage());
            }

            // Inputs are locked and the progress bar shown while the upload runs.
            if (imageFile!=null){
                productNameInput.setEnabled(false);
                productPriceInput.setEnabled(false);
                findViewById(R.id.add_product_button).setEnabled(false);
                findViewById(R.id.add_computer_product_photo).setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                if (imageFile != null){
                    // Each upload gets a new object under "sydera", named by a freshly generated
                    // Realtime Database push key.
                    final StorageReference sf = FirebaseStorage.getInstance().getReference().child("sydera")
                            .child(FirebaseDatabase.getInstance().getReference().push().getKey());

                    // The upload task is chained through UploadContinuation and its completion
                    // passed to ProductImageUploadListener, both given this activity.
                    sf.putFile(Uri.fromFile(imageFile)).continueWithTask(new UploadContinuation(this,sf))
                            .addOnCompleteListener(new ProductImageUploadListener(this));
                }

            }else {
                // Without a new image, only an existing product with a document id is saved, and
                // set replaces the whole document in "sydeRaItems" with newProduct.
                if (existingProduct!=null && imageFile==null && existingProduct.getDocId()!=null){
                    firestore.collection("sydeRaItems").document(existingProduct.getDocId()).set(newProduct)
                            .addOnSuccessListener(new ProductEditSuccessListener(this))
                            .addOnFailureListener(new ProductEditFailureListener(this));
                    return;
                }
                // Reached for a new product with no image, or for an existing product that has no
                // document id.
                Toast.makeText(this, "Please upload image", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.add_computer_product_photo).setOnClickListener(v -> {

            // The positive button leads to the camera and the negative button to the gallery, each
            // handled by its own listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.get_image_title);
            builder.setPositiveButton(R.string.get_image_camera, new ProductCameraPickListener(this));
            builder.setNegativeButton(R.string.get_image_gallery, new ImagePickDialogListener2(this));
            final AlertDialog dialogPick = builder.create();
            dialogPick.show();

        });



    }

    @Override
    public void onError(String s) {
        // Picker errors are shown as they come, in a long toast.
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(final List<ChosenImage> list) {
        // Only the first chosen image is used, and a null or empty list does nothing.
        if (list!=null && !list.isEmpty()){
            // Parsing and then taking getPath turns a file: URI into a plain path and leaves a
            // bare path unchanged.
            final File imagePath = new File(Uri.parse(list.get(0).getOriginalPath()).getPath());
            compressImage(imagePath);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing without saving discards any edits and any compressed image.
        finish();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path so onCreate can restore it after recreation.
        outState.putString("picker_path", pickerPath);
    }

    public final void compressImage(File imageFilePath){
        try {
            // Produces a WEBP file of at most 640 by 480 at quality 60; if this throws, imageFile
            // keeps its previous value.
            imageFile = new Compressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(imageFilePath);
            // The preview is decoded from the compressed file by a second compressor with default
            // settings and is used only for display.
            productImageView.setImageBitmap(new Compressor(this).compressToBitmap(imageFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
