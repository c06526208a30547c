/*
 * Shows a delivery confirmation screen with one button that returns the user to MainActivity and
 * closes this screen.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;

public class DeliverySucessActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_sucess);
        findViewById(R.id.move_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target is MainActivity, started from this screen's own context.
                Intent mainIntent = new Intent(DeliverySucessActivity.this, MainActivity.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                // Finishing removes this screen from the back stack, so pressing back from
                // MainActivity does not land on the confirmation again.
                finish();
            }
        });
    }
}
