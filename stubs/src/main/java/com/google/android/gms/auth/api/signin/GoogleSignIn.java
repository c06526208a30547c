package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in, written for this project (a sign-in service is not rebuilt): the
 * account comes from the settings that SignInHubActivity reads, and a sign-in without one fails
 * as a refused sign-in would.
 */
public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    /**
     * The options are ignored here; Play services signs in with the id token and scopes that they
     * request.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInHubActivity.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR,
                    "No Google account is set on this device")));
        }
        return Tasks.forResult(GoogleSignInAccount.issue(email,
                data.getStringExtra(SignInHubActivity.EXTRA_NAME), data.getStringExtra(SignInHubActivity.EXTRA_PHOTO)));
    }
}
