/*
 * Shows a fixed table of courses with their duration and fee, plus a call button that dials one
 * fixed number once the CALL_PHONE permission is granted. onCreate writes the title and content
 * into LegacyTableView's static stores, reads them back into the view, styles the view and builds
 * it. callPhone and onRequestPermissionsResult share request code 821. A missing permission
 * triggers a request, and a grant calls callPhone again to place the call.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.torvibex.beanibazarhelpline.R;
import com.levitnudi.legacytableview.LegacyTableView;

public class GatewayCourseDetailsActivity extends AppCompatActivity {
    /**
     * Static entry point that only delegates to callPhone on the given instance.
     */
    public static void requestCall(GatewayCourseDetailsActivity activity) {
        activity.callPhone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gateway_course_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Riverside");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // Three column titles, so the content below must come in matching groups of three.
        LegacyTableView.insertLegacyTitle("Course Name", "Duration", "Fee");
        // Values form a flat list in row order: name, then duration, then fee. Nine courses give
        // 27 values.
        LegacyTableView.insertLegacyContent("IELTS",
                "৩ মাস",
                "৩,৫০০ টাকা",
                "IELTS Life Skills",
                "২ মাস",
                "৮,০০০ টাকা",
                "Spoken English",
                "২/৩ মাস",
                "১,৫০০ টাকা",
                "Computer Application",
                "২/৩ মাস",
                "৩,০০০ টাকা",
                "Graphics Design",
                "২/৩ মাস",
                "৪,০০০ টাকা",
                "Computer Hardware and Software Engineering (Professional)",
                "২/৩ মাস",
                "৮,০০০ টাকা",
                "Video Editing",
                "৪ মাস",
                "৮,০০০ টাকা",
                "Web Design and Development",
                "৪ মাস",
                "৮,০০০ টাকা",
                "Out Sourcing (Professional)",
                "৬ মাস",
                "৮,০০০ টাকা");

        LegacyTableView legacyTableView = findViewById(R.id.table_layout);
        // The table data is written through the static methods above and read back here before it
        // is set on the view instance.
        String[] title = LegacyTableView.readLegacyTitle();
        String[] contents = LegacyTableView.readLegacyContent();
        legacyTableView.setTitle(title);
        legacyTableView.setContent(contents);

        //set theme
        legacyTableView.setTheme(LegacyTableView.CUSTOM);

        legacyTableView.setTitleTextSize(26);
        legacyTableView.setContentTextSize(24);
        legacyTableView.setBackgroundColor(getResources().getColor(R.color.android_defualt));

        //set Text Padding
        legacyTableView.setTablePadding(12);
        //set Text Alignment
        legacyTableView.setTitleTextAlignment(LegacyTableView.CENTER);

        //build view after all attributes have been set
        legacyTableView.build();
        // Tapping call goes through the same permission check as any other caller of callPhone.
        findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void callPhone() {
        // Without CALL_PHONE, a runtime request is made and no call is placed yet; the answer
        // arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    821);
        } else {
            // ACTION_CALL dials at once instead of opening the dialer, which is why the permission
            // check above is needed.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01500000001"));
            startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 821 matches the code used in callPhone, and other codes are ignored here. An empty
        // grantResults, which the platform returns when the request is interrupted, is treated as
        // a denial.
        if (requestCode == 821) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(this, "Need permission to call", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
