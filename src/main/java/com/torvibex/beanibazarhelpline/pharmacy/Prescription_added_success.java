/*
 * Confirmation screen shown after a prescription is added; its single button opens UserHistory and
 * finishes this activity, so pressing Back from the history does not return here.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;

public class Prescription_added_success extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_added_success);

        findViewById(R.id.move_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Prescription_added_success.this,UserHistory.class));
                finish();
            }
        });
    }
}
