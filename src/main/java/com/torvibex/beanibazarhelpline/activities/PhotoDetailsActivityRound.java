/*
 * Full-screen viewer for one rounded profile picture. It reads an image URL and a display name
 * from the launching intent, shows the name as the toolbar title and loads the image with Picasso.
 * PremiumDetails starts it with both extras when its profile image is tapped.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvibex.beanibazarhelpline.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

public class PhotoDetailsActivityRound extends AppCompatActivity {

  public Toolbar toolbar ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);

        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, which is why the two flags are changed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(getResources().getColor(R.color.intro_title));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(getResources().getColor(R.color.whiteColor));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        RoundedImageView profileImage = findViewById(R.id.userProfileImage);

        Intent intent = getIntent();
        String profileImageUrl = intent.getStringExtra("profileimageclicked");
        String name = intent.getStringExtra("username");

        getSupportActionBar().setTitle(name);

        // fit() waits until the view has been measured and then resizes the image to the view's
        // bounds.
        Picasso.get().load(profileImageUrl).fit().into(profileImage);




    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
