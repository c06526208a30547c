package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for a Google account after sign-in, written for this project, with the id token issued for it. */
public class GoogleSignInAccount {
    private static final Map<String, GoogleSignInAccount> ISSUED = new HashMap<>();

    private final String email;
    private final String displayName;
    private final String photoUrl;
    /**
     * A random UUID here, unlike Google sign-in, whose id token is a JWT signed by Google.
     */
    private final String idToken = UUID.randomUUID().toString();

    private GoogleSignInAccount(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    static synchronized GoogleSignInAccount issue(String email, String displayName, String photoUrl) {
        GoogleSignInAccount account = new GoogleSignInAccount(email, displayName, photoUrl);
        ISSUED.put(account.idToken, account);
        return account;
    }

    /** The account that an id token was issued for, or null. */
    public static synchronized GoogleSignInAccount issued(String idToken) {
        return ISSUED.get(idToken);
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
