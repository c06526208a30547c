package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Firebase Auth's Google provider, written for this project: turns an id token that
 * the Google sign-in stand-in issued into a credential for its account (unknown tokens give an
 * empty credential, which sign-in refuses).
 */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // The accessToken is ignored here; Firebase sends it along with the id token.
        GoogleSignInAccount account = GoogleSignInAccount.issued(idToken);
        return account == null ? new AuthCredential(null, null, null)
                : new AuthCredential(account.getEmail(), account.getDisplayName(),
                account.getPhotoUrl() == null ? null : account.getPhotoUrl().toString());
    }
}
