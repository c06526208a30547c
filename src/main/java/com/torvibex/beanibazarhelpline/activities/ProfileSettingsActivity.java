/*
 * Displays the settings layout and nothing else; it holds no state or listeners of its own.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;

public class ProfileSettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
