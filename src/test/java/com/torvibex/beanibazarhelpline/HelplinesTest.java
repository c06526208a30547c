package com.torvibex.beanibazarhelpline;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.torvibex.beanibazarhelpline.activities.LocalHelplineActivity;
import com.torvibex.beanibazarhelpline.activities.NationalHelplinesActivity;
import com.torvibex.beanibazarhelpline.adapters.NationalHelplineDetailsActivity;
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add tab and the profile's add/edit screen. */
public class HelplinesTest extends AppTestBase {
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /** Connected Wi-Fi and idle mobile networks, named as the screens' network checks read them. */
    static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Before
    public void seed() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        wifi();
        signIn();
        put("location/Beanibazar", "name", "Beanibazar");
        put("helplines/Electrician", "name", "Electrician");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("save_profile_image", "https://img.example/me.png").commit();
    }

    private void put(String path, Object... fields) {
        Map<String, Object> data = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) data.put((String) fields[i], fields[i + 1]);
        db.collection(path.substring(0, path.indexOf('/'))).document(path.substring(path.indexOf('/') + 1)).set(data);
        idle();
    }

    private QuerySnapshot query(String path) {
        QuerySnapshot[] found = new QuerySnapshot[1];
        db.collection(path).get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    private AppCompatActivity addTab() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity host = controller.setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AddHelplineFragment()).commitNow();
        idle();
        return host;
    }

    private void fill(AppCompatActivity screen, String phone) {
        ((EditText) screen.findViewById(R.id.write_name)).setText("Karim Electric");
        ((EditText) screen.findViewById(R.id.add_helpline_phone_Et)).setText(phone);
        ((EditText) screen.findViewById(R.id.add_helpline_address_Et)).setText("Main road");
        ((EditText) screen.findViewById(R.id.about_helpline)).setText("Wiring and repairs");
        screen.findViewById(R.id.basic_card_view).performClick();
        screen.findViewById(R.id.save_btn).performClick();
        idle();
    }

    @Test
    public void addTabSavesUnderThanaAndCategoryAndInMyHelplines() {
        fill(addTab(), "01711000000");
        QuerySnapshot listed = query("location/Beanibazar/helplines/Electrician/accounts");
        assertEquals(1, listed.size());
        DocumentSnapshot saved = listed.getDocuments().get(0);
        assertEquals("Karim Electric", saved.get("name"));
        assertEquals("https://img.example/me.png", saved.get("image"));
        assertEquals(saved.getId(), query("users/" + UID + "/myhelplines").getDocuments().get(0).getId());
    }

    @Test
    public void aTenDigitPhoneIsRefused() {
        AppCompatActivity screen = addTab();
        fill(screen, "0171100000");
        assertEquals("Enter valid phone number", ((EditText) screen.findViewById(R.id.add_helpline_phone_Et)).getError());
        assertEquals(0, query("location/Beanibazar/helplines/Electrician/accounts").size());
    }

    @Test
    public void aSecondHelplineOfAPlainUserIsRefused() {
        put("users/" + UID + "/myhelplines/first", "name", "First");
        AppCompatActivity screen = addTab();
        assertFalse(screen.findViewById(R.id.save_btn).isEnabled());
    }

    @Test
    public void editingFromTheProfileChangesBothDocuments() {
        put("location/Beanibazar/helplines/Electrician/accounts/h1", "name", "Karim Electric");
        put("users/" + UID + "/myhelplines/h1", "name", "Karim Electric");
        Intent edit = new Intent().putExtra("name", "Karim Electric").putExtra("phone", "01711000000")
                .putExtra("address", "New bazar").putExtra("about", "Wiring").putExtra("basic", true)
                .putExtra("category", "Electrician").putExtra("thana", "Beanibazar").putExtra("userDocId", "h1");
        AddEditServiceActivity screen = Robolectric.buildActivity(AddEditServiceActivity.class,
                edit.setClass(RuntimeEnvironment.getApplication(), AddEditServiceActivity.class)).setup().get();
        idle();
        screen.findViewById(R.id.update_btn).performClick();
        idle();
        DocumentSnapshot listed = query("location/Beanibazar/helplines/Electrician/accounts").getDocuments().get(0);
        assertEquals("New bazar", listed.get("address"));
        assertEquals("New bazar", query("users/" + UID + "/myhelplines").getDocuments().get(0).get("address"));
        assertNotNull(listed.get("image"));
    }

    @Test
    public void aLocalHelplineAddedAndEditedShowsInItsListsAndItsDetailsCallAndShare() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        File logo = data.newFile("logo.png");
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        AddLocalHelplineActivity add = Robolectric.buildActivity(AddLocalHelplineActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.local_helpline_name)).setText("Town Hospital");
        ((EditText) add.findViewById(R.id.local_helpline_phone)).setText("0821000000");
        add.findViewById(R.id.local_helpline_logo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        add.findViewById(R.id.local_helpline_save).performClick();
        idle();
        assertTrue(add.isFinishing());

        LocalHelplineActivity mine = Robolectric.buildActivity(LocalHelplineActivity.class).setup().get();
        idle();
        DirectoryTest.tapRow(mine, R.id.computer_gallery_list, 0);
        AddLocalHelplineActivity edit = DirectoryTest.follow(mine, AddLocalHelplineActivity.class);
        ((EditText) edit.findViewById(R.id.local_helpline_name)).setText("Town Hospital Emergency");
        edit.findViewById(R.id.local_helpline_save).performClick();
        idle();

        NationalHelplinesActivity grid = Robolectric.buildActivity(NationalHelplinesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NationalHelplinesActivity.class).putExtra("local_helpline_type", "Local helplines")).setup().get();
        idle();
        DirectoryTest.tapRow(grid, R.id.national_helpline_recyclerview, 0);
        NationalHelplineDetailsActivity details = DirectoryTest.follow(grid, NationalHelplineDetailsActivity.class);
        assertEquals("Town Hospital Emergency", DirectoryTest.text(details, R.id.profileName));
        details.findViewById(R.id.floating_btn_call).performClick();
        assertEquals("tel:0821000000", shadowOf(details).getNextStartedActivity().getDataString());
        shadowOf(details).clickMenuItem(R.id.share_helpline);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
