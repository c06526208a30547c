package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the device's Google account picker, written for this project: answers at once
 * with the account named by the system properties helpline.account.email, helpline.account.name
 * and helpline.account.photo, or with no account when helpline.account.email is not set.
 */
public class SignInHubActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_NAME = "name";
    static final String EXTRA_PHOTO = "photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String email = System.getProperty("helpline.account.email");
        if (email != null && !email.isEmpty()) {
            result.putExtra(EXTRA_EMAIL, email);
            result.putExtra(EXTRA_NAME, System.getProperty("helpline.account.name"));
            result.putExtra(EXTRA_PHOTO, System.getProperty("helpline.account.photo"));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
