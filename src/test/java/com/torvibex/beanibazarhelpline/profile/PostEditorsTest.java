/*
 * Drives each of the five post editors under Robolectric against Firestore, in add mode and in
 * edit mode. The KINDS table gives every loop the post type, the user's collection and the
 * editor's view ids. seedPosts writes a matching post to offers and to the user's collection, so
 * edit mode finds stored values. The before step signs in, readies Picasso, starts FcmServer,
 * seeds posts and two token documents, then renames networks. map, ref, doc and byName build data
 * and read it back after idle(), and UserProfileTest reuses several of them.
 */
package com.torvibex.beanibazarhelpline.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FcmServer;
import com.google.firebase.messaging.PushDevices;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditEvents;
import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.activities.AddEditResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five post editors, opened with the extras the profile tabs give them. */
public class PostEditorsTest extends AppTestBase {
    /** Per kind: type, my… collection, editor, title, phone, submit, list row title id. */
    static final Object[][] KINDS = {
            {"offer", "myoffers", AddEditOffers.class, R.id.offer_name_ET, R.id.offer_phone_ET, R.id.offer_submit, R.id.offer_list_name_text},
            {"event", "myevents", AddEditEvents.class, R.id.event_name_et, R.id.notice_phone_ET, R.id.submit_btn, R.id.event_profile_name},
            {"notice", "mynotices", AddEditNotices.class, R.id.notice_name_et, R.id.notice_phone_ET, R.id.notice_btn, R.id.p_n_a_name},
            {"fenledor", "myjobcirculars", AddEditFenleDor.class, R.id.fenledor_name_et, R.id.notice_phone_ET, R.id.post_job_btn, R.id.j_c_a_name},
            {"result", "myresults", AddEditResult.class, R.id.result_name_et, R.id.notice_phone_ET, R.id.result_btn, R.id.my_result_name_text}};

    /**
     * Pairs alternate key then value, so map("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
     * ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a repeated
     * key keeps the later value.
     */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /** The document at a path of collection and document names. */
    static DocumentReference ref(String path) {
        // Segments alternate collection and document, so "users/u/myoffers/x" walks users → u →
        // myoffers → x. The path needs an even number of segments, or the indexing runs past the
        // array.
        String[] names = path.split("/");
        DocumentReference ref = FirebaseFirestore.getInstance().collection(names[0]).document(names[1]);
        for (int i = 2; i < names.length; i += 2) ref = ref.collection(names[i]).document(names[i + 1]);
        return ref;
    }

    static DocumentSnapshot doc(String path) {
        // A one-slot array lets the lambda store the snapshot; it stays null if the get has not
        // succeeded by the time idle() returns.
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        ref(path).get().addOnSuccessListener(s -> found[0] = s);
        idle();
        return found[0];
    }

    /** One post of each kind, in "offers" and the user's my… collection. */
    static void seedPosts() {
        for (Object[] kind : KINDS) {
            // The same map goes to both places, so a post and its copy start out equal. Offers get
            // a different expireDate text from the other kinds, and the edit test checks each kind
            // against its own text.
            Map<String, Object> post = map("name", kind[0] + " title", "type", kind[0], "userName", "Karim Electric",
                    "helplineDocId", "h1", "phone", "01711111111", "description", "about it", "coverImage", "file:///none.jpg",
                    "expireDate", "offer".equals(kind[0]) ? "December 31, 2030" : "Dec 31", "eventTime", "07:30 PM",
                    "category", "Electrician", "offerCreateDate", new Date());
            ref("offers/" + kind[0] + "1").set(post);
            // Document ids are the type plus 1, the same ids editor() passes as offerDocId in edit
            // mode.
            ref("users/" + UID + "/" + kind[1] + "/" + kind[0] + "1").set(post);
        }
        // The writes are not awaited one by one; only a single idle() follows the loop.
        idle();
    }

    /** A small picture file, as the gallery would give one. */
    public static File picture() throws Exception {
        // The file lives in the temp directory and holds a 64 by 48 PNG of one solid colour;
        // callers wrap it in a file Uri as the picked image.
        File file = File.createTempFile("picture", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1565C0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picasso finds its context through its provider, which Robolectric only makes when asked. */
    static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Before
    public void signedInWithTwoDevices() throws Exception {
        signIn();
        picasso();
        // By the time a test opens an editor, FcmServer is running, posts are seeded and tokens t1
        // and t2 are stored; online() runs last.
        FcmServer.start();
        seedPosts();
        ref("tokens/t1").set(map("token", "device-one"));
        ref("tokens/t2").set(map("token", "device-two"));
        idle();
        online();
    }

    /** Robolectric's networks named as a phone names them (its own have no type name). */
    private static void online() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Every NetworkInfo the manager reports is renamed by reflection: TYPE_WIFI becomes WIFI
        // and every other type becomes MOBILE. The private field name mTypeName must match the
        // platform's field.
        for (NetworkInfo info : manager.getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
    }

    /** Opens an editor as the profile opens it: for a new post of helpline h1, or to edit the seeded post. */
    private Activity editor(int kind, boolean add) {
        Intent intent = new Intent();
        // Add mode gives only the helpline's id, name, phone and category. Edit mode repeats every
        // seeded field under offer… keys, using the long expire date only for kind 0, so the
        // editor starts from what is stored.
        if (add) {
            intent.putExtra("helplineId", "h1").putExtra("username", "Karim Electric").putExtra("phone", "01711111111")
                    .putExtra("category", "Electrician");
        } else {
            intent.putExtra("offerDocId", KINDS[kind][0] + "1").putExtra("offerhelplineDocId", "h1")
                    .putExtra("offerName", KINDS[kind][0] + " title").putExtra("offerUserName", "Karim Electric")
                    .putExtra("offerCoverImage", "file:///none.jpg").putExtra("offerDescripiton", "about it")
                    .putExtra("offerExpireDate", kind == 0 ? "December 31, 2030" : "Dec 31").putExtra("offerEventTime", "07:30 PM")
                    .putExtra("offerPhone", "01711111111").putExtra("offerCategory", "Electrician");
        }
        // KINDS stores the class as Object, hence the unchecked cast. setClass points the intent
        // at that same class, and setup() takes the activity through create, start and resume.
        @SuppressWarnings("unchecked")
        Activity editor = Robolectric.buildActivity((Class<? extends Activity>) KINDS[kind][2],
                intent.setClass(RuntimeEnvironment.getApplication(), (Class<?>) KINDS[kind][2])).setup().get();
        idle();
        return editor;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pickPicture(Activity editor) throws Exception {
        // Every editor uses upload_offer_photo for its picture button; the negative button of the
        // dialog it shows is the choice that starts a pick for result.
        editor.findViewById(R.id.upload_offer_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The pick intent is answered with RESULT_OK and a file Uri of a fresh picture, as if the
        // user had chosen it.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
    }

    private static DocumentSnapshot byName(String collection, String name) {
        // Returns the first document whose name matches, or null when none does or the query has
        // not finished.
        DocumentSnapshot[] found = new DocumentSnapshot[1];
        FirebaseFirestore.getInstance().collection(collection).whereEqualTo("name", name).get()
                .addOnSuccessListener(s -> found[0] = s.isEmpty() ? null : s.getDocuments().get(0));
        idle();
        return found[0];
    }

    @Test
    public void addingEachKindWithAPictureStoresAndPushesIt() throws Exception {
        // Both storage permissions are granted once, before the loop, so every editor opened below
        // has them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int kind = 0; kind < KINDS.length; kind++) {
            // Counting messages first lets the sublist below hold only the two pushes sent for
            // this kind.
            int before = PushDevices.messages().size();
            Activity editor = editor(kind, true);
            pickPicture(editor);
            // The title is typed first, then the description. Each kind keeps the description in
            // its own field; slot 0 of the array is never read, because kind 0 takes
            // offer_desc_ET.
            type(editor, (int) KINDS[kind][3], "New " + KINDS[kind][0]);
            ((EditText) editor.findViewById(kind == 0 ? R.id.offer_desc_ET : new int[]{0, R.id.event_desc_et, R.id.notice_desc_et,
                    R.id.fenledor_desc_et, R.id.result_desc_et}[kind])).setText("All week");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();

            DocumentSnapshot post = byName("offers", "New " + KINDS[kind][0]);
            assertEquals(KINDS[kind][0], post.get("type"));
            // coverImage holds a Uri string whose path must name an existing file. The user's
            // copy, found under the same generated id, must hold the same string.
            assertTrue(new java.io.File(Uri.parse((String) post.get("coverImage")).getPath()).isFile());
            assertEquals(post.get("coverImage"), doc("users/" + UID + "/" + KINDS[kind][1] + "/" + post.getId()).get("coverImage"));
            // Two new pushes are expected per post. The first carries the type, which for kind 3
            // is job rather than fenledor, and the second carries the new document id.
            assertTrue(PushDevices.awaitMessages(before + 2, 5000));
            List<PushDevices.Message> sent = PushDevices.messages().subList(before, before + 2);
            assertEquals(kind == 3 ? "job" : KINDS[kind][0], sent.get(0).data.get("type"));
            assertEquals(post.getId(), sent.get(1).data.get("docId"));
        }
    }

    @Test
    public void editingATitleWithoutANewPictureKeepsTheDateAndTime() {
        // Only the title changes, so the other stored fields must survive the save: expireDate for
        // kinds 0 to 3, eventTime for the event, and the original coverImage for all five.
        for (int kind = 0; kind < KINDS.length; kind++) {
            Activity editor = editor(kind, false);
            type(editor, (int) KINDS[kind][3], "Changed");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();
            String path = "offers/" + KINDS[kind][0] + "1";
            // Both the offers document and the user's copy must carry the new name.
            assertEquals("Changed", doc(path).get("name"));
            assertEquals("Changed", doc("users/" + UID + "/" + KINDS[kind][1] + "/" + KINDS[kind][0] + "1").get("name"));
            if (kind < 4) assertEquals(kind == 0 ? "December 31, 2030" : "Dec 31", doc(path).get("expireDate"));
            if (kind == 1) assertEquals("07:30 PM", doc(path).get("eventTime"));
            assertEquals("file:///none.jpg", doc(path).get("coverImage"));
        }
    }

    @Test
    public void aMissingTitleOrATenDigitPhoneIsRefused() {
        // Each kind is checked in edit mode twice: first with an empty title, then with a valid
        // title and a ten-digit phone, where the seeded number has eleven digits.
        for (int kind = 0; kind < KINDS.length; kind++) {
            Activity editor = editor(kind, false);
            type(editor, (int) KINDS[kind][3], "");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            // The title error is read right after the click, with no idle(), so it must be set
            // synchronously; only its ending is compared.
            assertTrue(((TextView) editor.findViewById((int) KINDS[kind][3])).getError().toString().endsWith("name required"));
            type(editor, (int) KINDS[kind][3], "Changed");
            type(editor, (int) KINDS[kind][4], "0171111111");
            editor.findViewById((int) KINDS[kind][5]).performClick();
            idle();
            assertEquals("Enter valid phone number", ((TextView) editor.findViewById((int) KINDS[kind][4])).getError().toString());
            // The refused save leaves the stored name at its seeded value and the editor still
            // open.
            assertEquals(KINDS[kind][0] + " title", doc("offers/" + KINDS[kind][0] + "1").get("name"));
            assertFalse(editor.isFinishing());
        }
    }
}
