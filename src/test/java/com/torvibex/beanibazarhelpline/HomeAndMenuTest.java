/*
 * Robolectric tests for MainActivity's home and menu. Opening the screen after sign-in copies the
 * Firestore users document into shared preferences and registers the device token in both
 * Firestore and the Realtime Database. The menu tab shows the stored name and email and opens the
 * about and privacy policy screens, and the national helplines tile starts its list. Each test
 * signs in and seeds preferences or the users document before openMain(), because the screen reads
 * them while it starts.
 */
package com.torvibex.beanibazarhelpline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.torvibex.beanibazarhelpline.activities.AboutActivity;
import com.torvibex.beanibazarhelpline.activities.NationalHelplinesActivity;
import com.torvibex.beanibazarhelpline.activities.PrivacyPolicy;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeAndMenuTest extends AppTestBase {

    /** Starts Picasso's provider, which the device does at launch and Robolectric only on first use. */
    @Before
    public void startPicasso() {
        // Acquiring a client by the provider's authority makes the resolver create the provider;
        // the client itself is not used.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.torvibex.beanibazarhelpline.com.squareup.picasso");
    }

    private SharedPreferences preferences() {
        // The default shared preferences, the same store the screens read and write.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity openMain() {
        // idle() after setup lets the start-up Firestore reads and preference writes run before
        // the caller checks anything.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void homeFillsThePreferencesFromTheUserDocumentAndRegistersTheToken() throws Exception {
        signIn();
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Karim Ali");
        user.put("email", "karim@example.com");
        user.put("image", "file:///nowhere/karim.png");
        user.put("date", "14 Dec 2026");
        user.put("admin", true);
        user.put("pharmacy", true);
        FirebaseFirestore.getInstance().collection("users").document(UID).set(user);
        preferences().edit().putString("newtokengenerate", "device-token-1").commit();
        idle();

        openMain();

        SharedPreferences p = preferences();
        assertEquals(UID, p.getString("user_uuid", null));
        assertEquals("Karim Ali", p.getString("save_user_name", null));
        assertEquals("file:///nowhere/karim.png", p.getString("save_profile_image", null));
        assertEquals("karim@example.com", p.getString("user_email", null));
        assertEquals("14 Dec 2026", p.getString("user_joined_date", null));
        assertTrue(p.getBoolean("user_is_an_admin", false));
        assertTrue(p.getBoolean("user_is_pharmacy", false));
        // The read default is true, so passing proves the key was written as false, from a
        // document that has no editor field.
        assertEquals(false, p.getBoolean("user_is_an_editor", true));

        // The token is looked up in two stores: the Firestore tokens document for UID, and the
        // Realtime Database node Tokens/UID read back as a Token.
        DocumentSnapshot[] stored = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection("tokens").document(UID).get().addOnSuccessListener(s -> stored[0] = s);
        Token[] node = new Token[1];
        FirebaseDatabase.getInstance().getReference("Tokens").child(UID).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(Token.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Both listeners fill their arrays only when idle() runs the queued reads, so the asserts
        // come after it.
        idle();
        assertEquals("device-token-1", stored[0].get("token"));
        assertEquals("device-token-1", node[0].getToken());
    }

    @Test
    public void menuShowsNameAndEmailAndOpensAboutAndPrivacyPolicy() throws Exception {
        signIn();
        preferences().edit().putString("save_profile_image", "file:///nowhere/karim.png")
                .putString("save_user_name", "Karim Ali").putString("user_email", "karim@example.com").commit();
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_menu);
        idle();
        assertEquals("Karim Ali", ((TextView) main.findViewById(R.id.name_hambugur)).getText().toString());
        assertEquals("karim@example.com", ((TextView) main.findViewById(R.id.email_hambugur)).getText().toString());

        NavigationView navigation = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the item's selection handler as a tap would; the started
        // intent is then read from the shadow.
        navigation.getMenu().performIdentifierAction(R.id.menu_about, 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // innerText gathers the text of the whole window, so the check finds the phrase wherever
        // it sits in the layout.
        assertTrue(shadowOf(aboutScreen.getWindow().getDecorView()).innerText().contains("town's helplines"));

        navigation.getMenu().performIdentifierAction(R.id.privacy_menu, 0);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicy.class.getName(), privacy.getComponent().getClassName());
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, privacy).setup().get();
        // The policy page is loaded from the app's assets through the android_asset URL. The asset
        // is then opened directly to confirm its heading.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy.webView).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacy_policy.html")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>Privacy policy</h1>"));
        }
    }

    @Test
    public void nationalHelplinesTileOpensItsListWithTheNationalExtra() throws Exception {
        signIn();
        preferences().edit().putString("save_profile_image", "file:///nowhere/karim.png").commit();
        MainActivity main = openMain();
        main.findViewById(R.id.nationalHelplinesClicked).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NationalHelplinesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("National helplines", opened.getStringExtra("national_helpline_type"));
    }
}
