package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for Firebase Auth, written for this project (a sign-in service is not rebuilt): signs
 * in the account that a credential of the Google sign-in stand-in carries, and keeps the signed-in
 * user in the data folder (auth/current.properties) so that a later run is still signed in.
 */
public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    private File file() {
        return new File(StandInData.folder("auth"), "current.properties");
    }

    public synchronized FirebaseUser getCurrentUser() {
        if (currentUser == null && file().exists()) {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(file())) {
                p.load(in);
                currentUser = new FirebaseUser(p.getProperty("uid"), p.getProperty("email"),
                        p.getProperty("name"), p.getProperty("photo"));
            } catch (IOException e) {
                return null;
            }
        }
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = getCurrentUser();
        return user == null ? null : user.getUid();
    }

    /**
     * The task is already complete when it is returned, unlike Firebase, whose task completes only
     * after the server answers.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.email == null) {
            // Firebase fails such a sign-in with FirebaseAuthInvalidCredentialsException, not
            // IllegalArgumentException.
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        FirebaseUser user = new FirebaseUser(FirebaseUser.uidFor(credential.email), credential.email,
                credential.name, credential.photo);
        Properties p = new Properties();
        p.setProperty("uid", user.getUid());
        p.setProperty("email", credential.email);
        if (credential.name != null) p.setProperty("name", credential.name);
        if (credential.photo != null) p.setProperty("photo", credential.photo);
        try (FileOutputStream out = new FileOutputStream(file())) {
            p.store(out, "signed-in user");
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized void signOut() {
        currentUser = null;
        file().delete();
    }
}
