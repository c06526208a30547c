/*
 * Robolectric tests for the Google sign-in screen that drive the whole flow. The sign-in button
 * starts a picker activity for a result, and the helper runs that picker in-process and feeds its
 * result code and data back. Each test then checks the signed-in user, the Firestore users
 * document and the screen that follows. Both sign-ins in one test go through the same FirebaseAuth
 * and FirebaseFirestore instances, so the second sees what the first wrote.
 */
package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torvibex.beanibazarhelpline.activities.GoogleSignInActivity;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoogleSignInActivityTest extends AppTestBase {

    /** Taps sign-in and answers the account picker's request as the device would. */
    private GoogleSignInActivity signInThroughPicker() {
        // setup() runs the activity through create, start and resume, so the button exists and
        // takes the click.
        GoogleSignInActivity activity = Robolectric.buildActivity(GoogleSignInActivity.class).setup().get();
        activity.findViewById(R.id.google_sign_in_button).performClick();
        // The click is expected to start an activity for a result. If none was started,
        // getNextStartedActivityForResult returns null and reading .intent fails with a
        // NullPointerException.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Builds whatever activity the picker intent names, with that intent, so that activity's
        // own code decides the result it sets. classOf turns the intent's component name into the
        // class Robolectric needs.
        Activity hub = Robolectric.buildActivity(classOf(picker), picker).setup().get();
        // Hands the picker's result code and result intent back to the sign-in screen, as
        // onActivityResult would receive them.
        shadowOf(activity).receiveResult(picker, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        // The activity is returned only after idle(), so the work the result triggered has run
        // before the caller checks anything.
        idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private DocumentSnapshot user(String uid) {
        // The one-element array lets the lambda store the snapshot. It is read only after idle()
        // and stays null if the get has not succeeded by then.
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("users").document(uid).get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    @Test
    public void signInCreatesTheUserAndOpensTheMainWindow() {
        GoogleSignInActivity activity = signInThroughPicker();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        DocumentSnapshot user = user(uid);
        assertEquals("Rahim Uddin", user.get("name"));
        assertEquals("rahim@example.com", user.get("email"));
        assertEquals(false, user.get("admin"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signingInAgainKeepsTheRolesAndThePictureTheDocumentGives() {
        signInThroughPicker();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> admin = new HashMap<>();
        admin.put("admin", true);
        admin.put("name", "Old name");
        admin.put("image", "file:///pictures/chosen.png");
        FirebaseFirestore.getInstance().collection("users").document(uid).update(admin);
        idle();
        signInThroughPicker();
        assertEquals(true, user(uid).get("admin"));
        assertEquals("Rahim Uddin", user(uid).get("name"));
        assertEquals("file:///pictures/chosen.png", user(uid).get("image"));
    }

    @Test
    public void withNoAccountSignInFailsAndStays() {
        // Clearing this property before the flow starts is expected to make sign-in fail: no
        // Firebase user, a toast beginning "Sign in failed", and the screen left open.
        System.clearProperty("helpline.account.email");
        GoogleSignInActivity activity = signInThroughPicker();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"));
        assertFalse(activity.isFinishing());
    }
}
