/*
 * Opens the profile screen under Robolectric for a signed-in user and checks its header, its six
 * tabs, the helpline picker behind the add button, and the two image pickers. seedPosts writes the
 * user document, one helpline of the user's, one local helpline tied to the user, and one post per
 * kind in offers and in the user's collections. Most tests call it before open(). Firestore reads
 * go through helpers shared with PostEditorsTest, and each step that starts async work is followed
 * by idle() before its result is checked.
 */
package com.torvibex.beanibazarhelpline.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Date;
import java.util.Map;

import static com.torvibex.beanibazarhelpline.profile.PostEditorsTest.doc;
import static com.torvibex.beanibazarhelpline.profile.PostEditorsTest.map;
import static com.torvibex.beanibazarhelpline.profile.PostEditorsTest.picture;
import static com.torvibex.beanibazarhelpline.profile.PostEditorsTest.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen as a signed-in user holding one helpline and one post of each kind. */
public class UserProfileTest extends AppTestBase {
    /**
     * Each pair is a post type and the user's collection it is copied into; the order matches tabs
     * 1 to 5.
     */
    static final String[][] KINDS = {{"offer", "myoffers"}, {"event", "myevents"}, {"notice", "mynotices"},
            {"fenledor", "myjobcirculars"}, {"result", "myresults"}};

    /** One helpline of the user's own, one local helpline and one post of each kind. */
    static void seedPosts() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // verified and star are both true here, and the header test checks that both badge views
        // end up with a drawable.
        db.collection("users").document(UID).set(map("name", "Rahim Uddin", "verified", true, "star", true));
        ref("users/" + UID + "/myhelplines/h1").set(map("name", "Karim Electric", "category", "Electrician",
                "phone", "01711111111", "thana", "Beanibazar"));
        // The local helpline is linked to the user only by its userId field.
        ref("localhelplines/l1").set(map("name", "Town Ambulance", "phone", "01722222222", "userId", UID));
        for (String[] kind : KINDS) {
            Map<String, Object> post = map("name", kind[0] + " title", "type", kind[0], "userName", "Karim Electric",
                    "helplineDocId", "h1", "phone", "01711111111", "description", "about it", "coverImage", "file:///none.jpg",
                    "expireDate", kind[0].equals("offer") ? "December 31, 2030" : "Dec 31", "eventTime", "07:30 PM",
                    "category", "Electrician", "offerCreateDate", new Date());
            ref("offers/" + kind[0] + "1").set(post);
            ref("users/" + UID + "/" + kind[1] + "/" + kind[0] + "1").set(post);
        }
        idle();
    }

    static UserProfileActivity open() {
        // setup() takes the activity to resumed, and idle() follows so the loads it starts have
        // answered before a test reads the screen.
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Shows tab i and gives its list, once the tab's load has come back. */
    static RecyclerView tab(UserProfileActivity activity, int i) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(i);
        idle();
        // Fragments are matched by simple class name, indexed by tab: 0 is helplines, then offers,
        // events, notices, fenledor and results. get() throws NoSuchElementException when that
        // tab's fragment is not attached.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals(new String[]{"ProfileHelplinesFragment", "ProfileOffersFragment",
                        "ProfileEventsFragment", "ProfileNoticesFragment", "ProfileFenleDorFragment", "ProfileResultFragment"}[i]))
                .findFirst().get();
        // Tab 0's layout uses a list id different from the one the five post tabs share.
        RecyclerView list = fragment.getView().findViewById(i == 0 ? R.id.user_profile_recyclerview : R.id.user_profile_recyclervieww);
        // measure(0, 0) passes unspecified specs; the layout at 480 by 2000 then creates the
        // visible rows, so getChildAt(0) is the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    static String firstRowText(RecyclerView list, int textId) {
        // Reads the first laid-out child, so on an empty list getChildAt returns null and the call
        // throws.
        return ((TextView) list.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /** Picasso finds its context through its provider, which Robolectric only makes when asked. */
    static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Before
    public void signedIn() throws Exception {
        // Nothing is seeded here. Each test seeds when it needs to, and the header test writes
        // preferences before seeding.
        signIn();
        picasso();
    }

    @Test
    public void headerShowsCachedNameJoinedDateAndBadges() {
        // commit() writes synchronously, so the cached name and joined date are stored before
        // open() starts the activity. The header must show the name, and the date after the
        // "Joined On " prefix.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("save_user_name", "Rahim Uddin").putString("user_joined_date", "Dec 14, 2026").commit();
        seedPosts();
        UserProfileActivity activity = open();
        assertEquals("Rahim Uddin", ((TextView) activity.findViewById(R.id.profile_user_name)).getText().toString());
        assertEquals("Joined On Dec 14, 2026", ((TextView) activity.findViewById(R.id.when_user_joined)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.verified_badge)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.account_type_badge)).getDrawable());
    }

    @Test
    public void everyTabListsItsItemAndDeletingAResultRemovesIt() {
        seedPosts();
        UserProfileActivity activity = open();
        assertEquals("Karim Electric", firstRowText(tab(activity, 0), R.id.user_helpline_name));
        assertEquals("offer title", firstRowText(tab(activity, 1), R.id.offer_list_name_text));
        assertEquals("event title", firstRowText(tab(activity, 2), R.id.event_profile_name));
        assertEquals("notice title", firstRowText(tab(activity, 3), R.id.p_n_a_name));
        assertEquals("fenledor title", firstRowText(tab(activity, 4), R.id.j_c_a_name));
        assertEquals("result title", firstRowText(tab(activity, 5), R.id.my_result_name_text));

        // The results tab is fetched again, so its list is laid out afresh before the row menu is
        // tapped.
        RecyclerView results = tab(activity, 5);
        results.getChildAt(0).findViewById(R.id.profile_result_list_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The shadow's listener is called directly with the delete_offer item, as a tap on that
        // menu entry would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete_offer));
        // Confirming the dialog must delete the post from offers and from the user's myresults,
        // and empty the tab's adapter.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(doc("offers/result1").exists());
        assertFalse(doc("users/" + UID + "/myresults/result1").exists());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void addShowsThePickerOfTheUsersHelplinesAndOpensTheEditor() {
        seedPosts();
        UserProfileActivity activity = open();
        tab(activity, 1);
        activity.findViewById(R.id.add_offers_btn).performClick();
        idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        RecyclerView helplines = picker.findViewById(R.id.helpline_list);
        // Two helplines are offered. The second row, laid out at 480 by 800, opens AddEditOffers
        // with helplineId h1 and that helpline's name as username.
        assertEquals(2, helplines.getAdapter().getItemCount());
        helplines.measure(0, 0);
        helplines.layout(0, 0, 480, 800);
        helplines.getChildAt(1).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditOffers.class.getName(), editor.getComponent().getClassName());
        assertEquals("h1", editor.getStringExtra("helplineId"));
        assertEquals("Karim Electric", editor.getStringExtra("username"));
    }

    /** Opens the profile with storage access granted. */
    private static UserProfileActivity openWithStorage() {
        // Permissions are granted before seeding and opening, so the activity already holds them
        // when the change buttons are tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        seedPosts();
        return open();
    }

    /** Taps a change button, chooses the gallery and gives the pick it starts. */
    private static Intent galleryPick(UserProfileActivity activity, int button) {
        activity.findViewById(button).performClick();
        // getNextStartedActivityForResult removes the pick from the queue, so every call must
        // follow a tap that starts a new pick.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void changingTheProfilePictureStoresItAndTheUserDocumentKeepsItsUrl() throws Exception {
        UserProfileActivity activity = openWithStorage();
        Intent pick = galleryPick(activity, R.id.profile_picture_change);
        // The gallery choice starts an ACTION_GET_CONTENT pick.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
        // The stored image field is a Uri string whose path must be a real file, and the same
        // string is cached in preferences under save_profile_image.
        String image = (String) doc("users/" + UID).get("image");
        assertTrue(new File(Uri.parse(image).getPath()).isFile());
        assertEquals(image, PreferenceManager.getDefaultSharedPreferences(activity).getString("save_profile_image", null));
    }

    @Test
    public void aCoverPickedAfterACancelledPicturePickIsStoredAsTheCover() throws Exception {
        UserProfileActivity activity = openWithStorage();
        // A cancelled profile-picture pick with null data comes first. The cover pick that follows
        // must land in coverimage while image stays unset, so the screen has to keep the two
        // requests apart.
        shadowOf(activity).receiveResult(galleryPick(activity, R.id.profile_picture_change), android.app.Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(galleryPick(activity, R.id.change_cover_image), android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
        assertTrue(new File(Uri.parse((String) doc("users/" + UID).get("coverimage")).getPath()).isFile());
        assertEquals(null, doc("users/" + UID).get("image"));
    }
}
