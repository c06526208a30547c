/*
 * Shows one helpline's details from Intent extras and lets the user call it, open its images full
 * screen, or share a screenshot of the page. The call button goes through makeCall. That method
 * first asks for CALL_PHONE, and when onRequestPermissionsResult sees request code 821 granted, it
 * calls makeCall again to dial. Sharing grabs a bitmap of contentScroll in getLocalBitmapUri,
 * writes it to app storage and sends its Uri to a share chooser.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.CoverPhotoDetails;
import com.torvibex.beanibazarhelpline.activities.PhotoDetailsActivityRound;
import com.torvibex.beanibazarhelpline.utils.ScreenshotUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.util.helpers.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NationalHelplineDetailsActivity extends AppCompatActivity {

    public ImageView coverImageView;
    public CircleImageView profileImageView;
    public FloatingActionButton callButton;
    public TextView profileNameText, userAboutText;
    //for the share view.
    public NestedScrollView contentScroll;
    public Toolbar toolbar;

    /**
     * phoneNumber is a field because makeCall can run long after onCreate, for example after the
     * permission dialog returns.
     */
    public String phoneNumber, description;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_helpline_details);

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // Lets the window lay out past the screen edges, so content can extend under the system
        // bars.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        coverImageView = findViewById(R.id.details_profile_cover);
        profileImageView = findViewById(R.id.details_profile_image);
        callButton = findViewById(R.id.floating_btn_call);
        profileNameText = findViewById(R.id.profileName);
        userAboutText = findViewById(R.id.details_user_about);
        contentScroll = findViewById(R.id.main_content);

        toolbar = findViewById(R.id.toolbar_default);
        setSupportActionBar(toolbar);
        // An empty title leaves the toolbar showing only the up arrow and the options menu.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String profileName = intent.getStringExtra("name");
        phoneNumber = intent.getStringExtra("number");
        String profileImageUrl = intent.getStringExtra("image");
        String coverImageUrl = intent.getStringExtra("coverimage");
        description = intent.getStringExtra("description");

        Picasso.get()
                .load(coverImageUrl)
                .fit()
                .centerCrop()
                .into(coverImageView);
        // The placeholder shows while the profile image loads. The cover image has none.
        Picasso.get()
                .load(profileImageUrl)
                .placeholder(R.drawable.ic_account_circle_black_24dp)
                .fit()
                .into(profileImageView);
        profileNameText.setText(profileName);
        userAboutText.setText(description);

        callButton.setOnClickListener(v -> makeCall());


        // Opens the full-size cover only when a cover URL was passed in the extras.
        coverImageView.setOnClickListener(view -> {
            if (coverImageUrl != null) {
                Intent intent3 = new Intent(NationalHelplineDetailsActivity.this, CoverPhotoDetails.class);
                intent3.putExtra("coverimageclicked", coverImageUrl);
                intent3.putExtra("name", profileName);
                startActivity(intent3);
            }

        });
        // Opens the round profile-photo screen only when a profile image URL was passed.
        profileImageView.setOnClickListener(view -> {
            if (profileImageUrl != null) {
                Intent intent2 = new Intent(NationalHelplineDetailsActivity.this, PhotoDetailsActivityRound.class);
                intent2.putExtra("profileimageclicked", profileImageUrl);
                intent2.putExtra("username", profileName);
                startActivity(intent2);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.share_helpline:
                // Null means the screenshot could not be written to a file, which the toast below
                // reports.
                Uri bmpUri = getLocalBitmapUri();
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // A wildcard image type lets any app that accepts images appear in the
                    // chooser.
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Toast.makeText(this, "Failed to take screenshot", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.report_helpline:
                Toast.makeText(this, "To report a helpline please contact.", Toast.LENGTH_SHORT).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 821 is the request code makeCall uses. Results for other codes are left to the
        // superclass call above.
        if (requestCode == 821) {
            // An empty result array means the request was interrupted, which is treated the same
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                makeCall();
            }
            else {
                // A Snackbar needs a view to anchor to, and the scroll content serves that role.
                Snackbar.make(contentScroll, "NEED PERMISSION TO CALL", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen instead of navigating to a declared parent activity.
        finish();
        return true;
    }

    /**
     * Without the permission, this method only requests it and returns; the call is placed on the
     * later invocation from onRequestPermissionsResult. With the permission, it builds "tel:" plus
     * the number (for example "tel:12345") and starts ACTION_CALL, which dials at once without
     * opening the dialer first.
     */
    public final void makeCall() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE}, 821);
        } else {
            String dial = AppUtils.newBuilderWith("tel:")
                    .append(phoneNumber)
                    .toString();
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }
    }

    //the share view is here
    public Uri getLocalBitmapUri() {
        //get screenshot here
        Bitmap bmp = ScreenshotUtils.getScreenShot(contentScroll);
        // The Uri stays null when writing the file fails, and the share menu turns that into a
        // toast.
        Uri bmpUri = null;
        try {
            // Use methods on Context to access package-specific directories on external storage.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_offer_image.png");
            // The file name is the same every time, so each share overwrites the previous
            // screenshot. This app-specific directory needs no storage permission.
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // wrap File object into a content provider. NOTE: authority here should match authority in manifest declaration
            if (Build.VERSION.SDK_INT >= 24) {
                bmpUri = FileProvider.getUriForFile(this, "com.torvibex.beanibazarhelpline.fileprovider", file);  // use this version for API >= 24.
            } else {
                bmpUri = Uri.fromFile(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /* Checks whether a Wi-Fi or mobile network is connected */
    public boolean haveAnyNetwork() {
        // With no ConnectivityManager the array stays empty, the loop does nothing and the method
        // returns false.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfoArr = new NetworkInfo[0];
        if (cm != null) {
            netInfoArr = cm.getAllNetworkInfo();
        }
        boolean haveWifi = false;
        boolean haveMobile = false;
        // Every reported network is checked by type name. A single connected Wi-Fi or mobile entry
        // is enough to return true.
        for (NetworkInfo ni : netInfoArr) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected()) {
                    haveWifi = true;
                }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveMobile = true;
        }
        return haveWifi || haveMobile;
    }

}
