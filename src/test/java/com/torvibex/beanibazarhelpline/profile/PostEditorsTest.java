package com.torvibex.beanibazarhelpline.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FcmServer;
import com.google.firebase.messaging.PushDevices;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.torvibex.beanibazarhelpline.profile.UserProfileTest.doc;
import static com.torvibex.beanibazarhelpline.profile.UserProfileTest.map;
import static com.torvibex.beanibazarhelpline.profile.UserProfileTest.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five post editors, opened from the profile tabs as the app opens them. */
public class PostEditorsTest extends AppTestBase {
    /** Per kind: type, my… collection, editor, title, phone, submit, list row title id. */
    static final Object[][] KINDS = {
            {"offer", "myoffers", AddEditOffers.class, R.id.offer_name_ET, R.id.offer_phone_ET, R.id.offer_submit, R.id.offer_list_name_text},
            {"event", "myevents", AddEditEvents.class, R.id.event_name_et, R.id.notice_phone_ET, R.id.submit_btn, R.id.event_profile_name},
            {"notice", "mynotices", AddEditNotices.class, R.id.notice_name_et, R.id.notice_phone_ET, R.id.notice_btn, R.id.p_n_a_name},
            {"job", "myjobcirculars", AddEditFenleDor.class, R.id.fenledor_name_et, R.id.notice_phone_ET, R.id.post_job_btn, R.id.j_c_a_name},
            {"result", "myresults", AddEditResult.class, R.id.result_name_et, R.id.notice_phone_ET, R.id.result_btn, R.id.my_result_name_text}};

    @Before
    public void signedInWithTwoDevices() throws Exception {
        signIn();
        FcmServer.start();
        UserProfileTest.seedPosts();
        ref("tokens/t1").set(map("token", "device-one"));
        ref("tokens/t2").set(map("token", "device-two"));
        idle();
    }

    /** Opens the editor that tab (kind + 1) of the profile starts: from its add picker, or by tapping its row. */
    private Activity editorFromProfile(int kind, boolean add) {
        UserProfileActivity profile = UserProfileTest.open();
        RecyclerView list = UserProfileTest.tab(profile, kind + 1);
        if (add) {
            list.getRootView().findViewById(new int[]{R.id.add_offers_btn, R.id.add_events_btn, R.id.add_events_btn,
                    R.id.add_fenledor_btn, R.id.add_result_btn}[kind]).performClick();
            idle();
            RecyclerView helplines = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.helpline_list);
            helplines.measure(0, 0);
            helplines.layout(0, 0, 480, 800);
            helplines.getChildAt(1).performClick();
        } else {
            list.getChildAt(0).performClick();
        }
        Intent intent = shadowOf(profile).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity editor = Robolectric.buildActivity((Class<? extends Activity>) KINDS[kind][2], intent).setup().get();
        idle();
        return editor;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickPicture(Activity editor) throws Exception {
        editor.findViewById(R.id.upload_offer_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(UserProfileTest.picture())));
        idle();
    }

    private static DocumentSnapshot byName(String collection, String name) {
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection(collection).whereEqualTo("name", name).get()
                .addOnSuccessListener(s -> found[0] = s.isEmpty() ? null : s.getDocuments().get(0));
        idle();
        return found[0];
    }

    @Test
    public void addingEachKindWithAPictureStoresItPushesItAndTheTabListsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int kind = 0; kind < KINDS.length; kind++) {
            int before = PushDevices.messages().size();
            Activity editor = editorFromProfile(kind, true);
            pickPicture(editor);
            type(editor, (int) KINDS[kind][3], "New " + KINDS[kind][0]);
            ((EditText) editor.findViewById(kind == 0 ? R.id.offer_desc_ET : new int[]{0, R.id.event_desc_et, R.id.notice_desc_et,
                    R.id.fenledor_desc_et, R.id.result_desc_et}[kind])).setText("All week");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();

            DocumentSnapshot post = byName("offers", "New " + KINDS[kind][0]);
            assertEquals(KINDS[kind][0], post.get("type"));
            assertTrue(new java.io.File(Uri.parse((String) post.get("coverImage")).getPath()).isFile());
            assertEquals(post.get("coverImage"), doc("users/" + UID + "/" + KINDS[kind][1] + "/" + post.getId()).get("coverImage"));
            assertTrue(PushDevices.awaitMessages(before + 2, 5000));
            List<PushDevices.Message> sent = PushDevices.messages().subList(before, before + 2);
            assertEquals(KINDS[kind][0], sent.get(0).data.get("type"));
            assertEquals(post.getId(), sent.get(1).data.get("docId"));
            assertEquals("New " + KINDS[kind][0], UserProfileTest.firstRowText(
                    UserProfileTest.tab(UserProfileTest.open(), kind + 1), (int) KINDS[kind][6]));
        }
    }

    @Test
    public void editingATitleWithoutANewPictureKeepsTheDateAndTime() {
        for (int kind = 0; kind < KINDS.length; kind++) {
            Activity editor = editorFromProfile(kind, false);
            type(editor, (int) KINDS[kind][3], "Changed");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();
            String path = "offers/" + KINDS[kind][0] + "1";
            assertEquals("Changed", doc(path).get("name"));
            assertEquals("Changed", doc("users/" + UID + "/" + KINDS[kind][1] + "/" + KINDS[kind][0] + "1").get("name"));
            if (kind < 4) assertEquals(kind == 0 ? "December 31, 2030" : "Dec 31", doc(path).get("expireDate"));
            if (kind == 1) assertEquals("07:30 PM", doc(path).get("eventTime"));
            assertEquals("file:///none.jpg", doc(path).get("coverImage"));
        }
    }

    @Test
    public void aMissingTitleOrATenDigitPhoneIsRefused() {
        for (int kind = 0; kind < KINDS.length; kind++) {
            Activity editor = editorFromProfile(kind, false);
            type(editor, (int) KINDS[kind][3], "");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            assertTrue(((TextView) editor.findViewById((int) KINDS[kind][3])).getError().toString().endsWith("name required"));
            type(editor, (int) KINDS[kind][3], "Changed");
            type(editor, (int) KINDS[kind][4], "0171111111");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();
            assertEquals("Enter valid phone number", ((TextView) editor.findViewById((int) KINDS[kind][4])).getError().toString());
            assertEquals(KINDS[kind][0] + " title", doc("offers/" + KINDS[kind][0] + "1").get("name"));
            assertFalse(editor.isFinishing());
        }
    }
}
