/*
 * Only inflates the about layout; the activity keeps no state and handles no input or results.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;

/**
 * About screen: the app's name, logo and what it is for.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
