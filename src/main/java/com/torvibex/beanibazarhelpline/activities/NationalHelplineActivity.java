/*
 * Shows a static national helpline layout with no further logic.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;

public class NationalHelplineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_helpline);
    }

    /**
     * The platform calls this two-argument overload only for activities declared with a
     * persistable mode; both overloads set the same layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        setContentView(R.layout.activity_national_helpline);
    }
}
