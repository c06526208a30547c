/*
 * Drives the five update detail screens under Robolectric against documents written by
 * UpdatesFeedTest.seed. Before each test, one document per type is stored in the offers collection
 * under an id equal to its type, so SCREENS[i] and TYPES[i] pair up and open(i) launches the
 * screen for that document through a docId extra. Each test clicks or types into a screen and runs
 * idle so Firestore callbacks and posted work finish. It then checks the views, the next started
 * intent, or the stored data read back through stored.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Comment;
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.torvibex.beanibazarhelpline.ui.main.updates.UpdatesFeedTest.TYPES;
import static com.torvibex.beanibazarhelpline.ui.main.updates.UpdatesFeedTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateDetailsTest extends AppTestBase {
    /**
     * Kept in the same order as TYPES (offer, event, notice, result, fenledor); reordering either
     * array makes open(int) give a screen the wrong document.
     */
    static final Class<?>[] SCREENS = {UpdatesOfferActivity.class, UpdatesEventActivity.class,
            UpdatesNoticeActivity.class, UpdatesResultActivity.class, UpdatesFenledorActivity.class};

    @Before
    public void seedEachType() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.torvibex.beanibazarhelpline.com.squareup.picasso");
        signIn();
        // Ids equal types and ages run from 1 to 5 minutes, e.g. i = 2 stores "notice" aged 3
        // minutes; the 2099 expiry keeps every item unexpired unless a test rewrites it.
        for (int i = 0; i < TYPES.length; i++) seed(TYPES[i], TYPES[i], i + 1, "December 31, 2099", "");
        idle();
    }

    /**
     * setClass only points the intent at screen and keeps the caller's action, data and extras,
     * which is what lets the share test open a bare ACTION_VIEW link; setup() runs create, start
     * and resume, and idle then lets the first reads deliver.
     */
    private static Activity open(Class<?> screen, Intent intent) {
        Activity activity = (Activity) Robolectric.buildActivity((Class<? extends Activity>) screen,
                intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle();
        return activity;
    }

    private static Activity open(int type) {
        return open(SCREENS[type], new Intent().putExtra("docId", TYPES[type]));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The path lists collection and document ids in turns and ends with a field name: ("users",
     * UID, "mybookmarks", "offer", "type") walks users/UID, then mybookmarks/offer, and returns
     * its type. The one-slot array lets the lambda hand back the value; it stays null when the
     * document or field is absent, or when the read has not delivered by the time idle returns.
     */
    private static Object stored(String... path) {
        Object[] value = new Object[1];
        com.google.firebase.firestore.DocumentReference doc = FirebaseFirestore.getInstance().collection(path[0]).document(path[1]);
        // Stops before the last element, the field: with five elements only i = 2 runs, and with
        // three elements none does.
        for (int i = 2; i < path.length - 1; i += 2) doc = doc.collection(path[i]).document(path[i + 1]);
        String field = path[path.length - 1];
        doc.get().addOnSuccessListener(s -> value[0] = s.get(field));
        idle();
        return value[0];
    }

    @Test
    public void offerShowsItsFieldsTermsItemsAndExpiry() {
        Map<String, Object> more = new HashMap<>();
        more.put("terms", "No refunds");
        more.put("offerItems", Arrays.asList("Fan", "Light"));
        more.put("expireDate", "January 01, 2020");
        FirebaseFirestore.getInstance().collection("offers").document("offer").update(more);
        idle();
        Activity offer = open(0);
        // Advances the main looper clock by two seconds, so work the screen posts with a delay of
        // up to that long has run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Title offer", text(offer, R.id.offer_details_offer_title));
        assertEquals("Poster offer", text(offer, R.id.offer_details_user_name));
        assertEquals("Electrician", text(offer, R.id.offer_details_user_category));
        assertTrue(text(offer, R.id.offer_Details_publish_date).startsWith("Published on "));
        assertEquals("About offer", text(offer, R.id.offer_Details_offer_info));
        assertEquals("No refunds", text(offer, R.id.offer_details_terms_condition));
        assertEquals(2, ((RecyclerView) offer.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The expiry rewritten to January 01, 2020 above is shown as "Expired" rather than as a
        // date.
        assertEquals("Expired", text(offer, R.id.offer_details_expire_Date));
    }

    @Test
    public void coverOpensThePhoto() {
        Activity event = open(1);
        event.findViewById(R.id.event_details_cover_image).performClick();
        Intent photo = shadowOf(event).getNextStartedActivity();
        assertEquals(PhotoDetailsActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("file:///covers/event.png", photo.getStringExtra("imageurl"));
    }

    @Test
    public void likeThenDislikeOnEachScreen() {
        // Every type's document lives in the offers collection, so for every screen the like is
        // read back from offers/<type>/likes/UID.
        for (int type = 0; type < SCREENS.length; type++) {
            Activity screen = open(type);
            screen.findViewById(R.id.click_like_button).performClick();
            idle();
            assertEquals(true, stored("offers", TYPES[type], "likes", UID, "like"));
            assertEquals(SCREENS[type].getSimpleName(), "1", text(screen, R.id.like_count));
            screen.findViewById(R.id.click_unlike_button).performClick();
            idle();
            // Disliking flips the same vote document to false rather than adding a second one, so
            // the counts move to 0 likes and 1 dislike.
            assertEquals(false, stored("offers", TYPES[type], "likes", UID, "like"));
            assertEquals("0", text(screen, R.id.like_count));
            assertEquals("1", text(screen, R.id.unlike_count));
        }
    }

    @Test
    public void aCommentAppearsAtTheTopWithTheCount() {
        for (int type = 0; type < SCREENS.length; type++) {
            // A comment dated new Date(0), the epoch, is stored first, so the list already holds
            // an older entry when the new one is sent.
            FirebaseFirestore.getInstance().collection("offers").document(TYPES[type]).collection("comments")
                    .add(new Comment("someone", "Karim", "", "First!", new Date(0)));
            idle();
            Activity screen = open(type);
            EditText box = screen.findViewById(R.id.write_comment);
            box.setText("Nice one");
            // Fires the edit text's editor action as the keyboard's send key would.
            box.onEditorAction(EditorInfo.IME_ACTION_SEND);
            idle();
            assertEquals(SCREENS[type].getSimpleName(), "Comments 2", text(screen, R.id.comments_count_text));
            RecyclerView list = screen.findViewById(R.id.comment_recyclerview);
            // findViewHolderForAdapterPosition gives null until the list has laid out its rows, so
            // the list is laid out first; the new text at position 0 shows that the newest comment
            // comes first.
            UpdatesFeedTest.layoutFor(list);
            assertEquals("Nice one", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_text)).getText().toString());
        }
    }

    @Test
    public void bookmarkStoresTheItemForTheUser() {
        for (int type = 0; type < SCREENS.length; type++) {
            open(type).findViewById(R.id.click_bookmark_button).performClick();
            idle();
            // The bookmark is stored at users/UID/mybookmarks/<docId>, with its type field set to
            // the item's type.
            assertEquals(TYPES[type], stored("users", UID, "mybookmarks", TYPES[type], "type"));
            assertEquals("Bookmarked", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareSendsTheLinkAndTheLinkOpensTheItem() {
        Activity notice = open(2);
        notice.findViewById(R.id.click_share_button).performClick();
        idle();
        Intent send = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String message = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the title, "by", the poster name and then the link, e.g. "Title notice by
        // Poster notice " followed by a URL.
        assertTrue(message, message.startsWith("Title notice by Poster notice http"));
        // The link is the last space-separated word: lastIndexOf(' ') finds the space before it,
        // and + 1 starts at its first character.
        String link = message.substring(message.lastIndexOf(' ') + 1);

        // No docId extra is given here, so the screen must find the notice from the link's data
        // alone.
        Activity opened = open(UpdatesNoticeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        assertEquals("Title notice", text(opened, R.id.notice_details_notice_title));
    }

    @Test
    public void callAsksForThePermissionThenDials() {
        Activity result = open(3);
        result.findViewById(R.id.result_details_call).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(result).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Drains any earlier started activity, so the null check below sees only what the denial
        // started.
        shadowOf(result).getNextStartedActivity();
        result.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(result).getNextStartedActivity());

        // The app-level grant comes before the granted result, so the permission is already held
        // if the screen checks it again before dialling.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        result.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000000", call.getDataString());
    }

    @Test
    public void upNextOpensTheOtherItemAndClosesThisOne() {
        // A second circular, aged 9 minutes, is given the same poster name as "fenledor", and the
        // first circular's up-next list is then expected to hold two rows.
        seed("fenledor2", "fenledor", 9, "December 31, 2099", "");
        FirebaseFirestore.getInstance().collection("offers").document("fenledor2").update("userName", "Poster fenledor");
        idle();
        Activity circular = open(4);
        RecyclerView upNext = circular.findViewById(R.id.upnext_recyclerview);
        UpdatesFeedTest.layoutFor(upNext);
        assertEquals(2, upNext.getAdapter().getItemCount());
        // Row order is not assumed: the row is found by its title "Title fenledor2" and then
        // clicked.
        for (int i = 0; i < 2; i++) {
            TextView name = upNext.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.home_offer_list_name);
            if (name.getText().toString().equals("Title fenledor2")) upNext.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        Intent next = shadowOf(circular).getNextStartedActivity();
        assertEquals(UpdatesFenledorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fenledor2", next.getStringExtra("docId"));
        assertTrue(circular.isFinishing());
    }
}
