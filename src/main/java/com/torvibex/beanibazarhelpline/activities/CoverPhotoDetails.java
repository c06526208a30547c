/*
 * Shows one image full screen under a toolbar titled with the given name, reading the image
 * location and name from the coverimageclicked and name extras; the up arrow closes it.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvibex.beanibazarhelpline.R;
import com.squareup.picasso.Picasso;

public class CoverPhotoDetails extends AppCompatActivity {

    public Toolbar toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_photo_details);

        // The status bar color takes effect only when system bar backgrounds are drawn and
        // translucency is cleared, and the setter exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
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
        ImageView imageView = findViewById(R.id.userCoverImage);
        Intent getImageClickedIntent = getIntent();
        String imageRefNo = getImageClickedIntent.getStringExtra("coverimageclicked");
        String title = getImageClickedIntent.getStringExtra("name");
        getSupportActionBar().setTitle(title);
        // Without an image extra, nothing is loaded and the view keeps its layout content.
        if (imageRefNo != null){
            Picasso.get().load(imageRefNo)
                    .fit()
                    .into(imageView);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
