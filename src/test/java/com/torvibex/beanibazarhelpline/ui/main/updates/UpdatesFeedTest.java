/*
 * Exercises the updates feed in MainActivity against documents seeded in the offers collection.
 * seed writes one update per call, with a creation time set back by a number of minutes. The tests
 * open the updates tab, lay the RecyclerView out at a fixed size so its rows get bound, and read
 * row texts by adapter position. Checks cover newest-first order with paging, removal of expired
 * offers, where a tap on the poster leads, and bookmarking through popup menus, which pick reaches
 * through the newest window. exists reads a document path back to see what the screens wrote or
 * deleted.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates;

import android.content.Intent;
import android.view.View;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.AppTestBase;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity;
import com.torvibex.beanibazarhelpline.ui.main.MainActivity;
import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class UpdatesFeedTest extends AppTestBase {
    /** Picasso gets its context from its provider, which the host does not start on its own. */
    @Before
    public void startPicasso() {
        // The second argument is the authority under which the provider is registered.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.torvibex.beanibazarhelpline.com.squareup.picasso");
    }

    /**
     * Each type has its own row layout, and titles are read through ids named after the type, such
     * as event_list_name.
     */
    static final String[] TYPES = {"offer", "event", "notice", "result", "fenledor"};

    /** Seeds one update; a bigger age is an older item. */
    static void seed(String id, String type, int ageMinutes, String expireDate, String helplineDocId) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("type", type);
        doc.put("name", "Title " + id);
        doc.put("userName", "Poster " + id);
        doc.put("category", "Electrician");
        doc.put("coverImage", "file:///covers/" + id + ".png");
        doc.put("userProfile", "file:///users/" + id + ".png");
        doc.put("phone", "01711000000");
        doc.put("description", "About " + id);
        doc.put("terms", "");
        doc.put("expireDate", expireDate);
        doc.put("eventTime", "6:00 PM");
        doc.put("helplineDocId", helplineDocId);
        doc.put("offerItems", new java.util.ArrayList<String>());
        // ageMinutes * 60000L is computed in long, so large ages cannot overflow int. An age of
        // 200 puts the item 200 minutes in the past.
        doc.put("offerCreateDate", new Date(System.currentTimeMillis() - ageMinutes * 60000L));
        // No idle() here: callers seed several documents and then idle once.
        FirebaseFirestore.getInstance().collection("offers").document(id).set(doc);
    }

    static boolean exists(String path) {
        boolean[] found = new boolean[1];
        // The path alternates collection and document ids, so it needs an even number of parts:
        // users/UID/mybookmarks/b1 walks users, UID, mybookmarks, b1. found stays false if the
        // read has not succeeded by the time idle() returns.
        String[] p = path.split("/");
        com.google.firebase.firestore.DocumentReference doc = FirebaseFirestore.getInstance().collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) doc = doc.collection(p[i]).document(p[i + 1]);
        doc.get().addOnSuccessListener(s -> found[0] = s.exists());
        idle();
        return found[0];
    }

    static String title(RecyclerView list, int position, int... ids) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers run layoutFor first. The texts of several ids are joined without a separator.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        for (int id : ids) text.append(((TextView) row.findViewById(id)).getText());
        return text.toString();
    }

    private MainActivity openTab(int tab) throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(tab);
        idle();
        return main;
    }

    static void layoutFor(RecyclerView list) {
        // The exact 480 by 20000 specs make the list tall enough to bind every row these tests
        // seed, so positions beyond the first screen still have holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    @Test
    public void aFeedThatFailsToLoadTriesAgainLaterNotAtOnce() throws Exception {
        seed("u0", "offer", 1, "December 31, 2099", "");
        idle();
        File broken = new File(data.getRoot(), "firestore/offers/broken.json");
        // The truncated JSON written beside the seeded offer is what makes the first load end in
        // the error toast.
        Files.write(broken.toPath(), "{\"type\":".getBytes());
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_updates);
        // settles() must be true after the failure, so the feed does not retry at once; the retry
        // comes only after the clock moves on 5 seconds.
        assertTrue(settles());
        assertEquals("Error Occurred!", ShadowToast.getTextOfLatestToast());
        broken.delete();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        layoutFor(list);
        assertEquals("Title u0", title(list, 0, R.id.offer_list_name));
    }

    @Test
    public void feedListsLiveUpdatesNewestFirstPagesOnAndDeletesExpiredOffers() throws Exception {
        // Ages are u0 1, old 2, u1 3, u2 5, u3 7, u4 9 and older 200 minutes. Newest-first order
        // is therefore u0, old, u1, u2, u3, u4, older: seven rows.
        for (int i = 0; i < TYPES.length; i++) seed("u" + i, TYPES[i], 2 * i + 1, "December 31, 2099", "");
        // old expired in the past. It is still listed at position 1, yet its document is gone by
        // the end of the test.
        seed("old", "offer", 2, "January 01, 2020", "");
        seed("older", "offer", 200, "December 31, 2099", "");
        idle();
        RecyclerView list = openTab(R.id.navigation_updates).findViewById(R.id.recyclerView);
        layoutFor(list);
        assertEquals("Title u0", title(list, 0, R.id.offer_list_name));
        assertEquals("Title old", title(list, 1, R.id.offer_list_name));
        assertEquals("Title u1", title(list, 2, R.id.event_list_name));
        assertEquals("Title u2", title(list, 3, R.id.notice_list_name));
        // Scrolling to the last row three times, with a layout after each, lets further pages load
        // until all seven items are in the adapter.
        for (int page = 0; page < 3; page++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            layoutFor(list);
        }
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Title u3", title(list, 4, R.id.result_list_name));
        assertEquals("Title u4", title(list, 5, R.id.fenledor_list_name));
        assertEquals("Title older", title(list, 6, R.id.offer_list_name));
        assertFalse(exists("offers/old"));
        assertTrue(exists("offers/older"));
    }

    @Test
    public void posterOpensTheShopItNamesElseTheWorkersProfile() throws Exception {
        // p1 is newer, so it sits at position 0. Its helplineDocId names the pharmacy, while p2's
        // names an ordinary helpline.
        seed("p1", "offer", 1, "December 31, 2099", "pharmacyBeanibazar");
        seed("p2", "offer", 2, "December 31, 2099", "helpline42");
        idle();
        MainActivity main = openTab(R.id.navigation_updates);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        layoutFor(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.offer_list_user_image).performClick();
        assertEquals(AddPrescriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // p2's poster name opens the workers profile, passing its helplineDocId and the seeded
        // category as extras.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.offer_list_user_name).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(WorkersHelplineProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("helpline42", profile.getStringExtra("helplineInfo"));
        assertEquals("Electrician", profile.getStringExtra("helplineCategory"));
    }

    @Test
    public void rowMenuBookmarksAndTheBookmarksTabOpensAndRemovesIt() throws Exception {
        seed("b1", "offer", 1, "December 31, 2099", "");
        idle();
        MainActivity main = openTab(R.id.navigation_updates);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        layoutFor(list);
        // The row's more button opens a popup menu. The bookmark is stored under the user's
        // mybookmarks with the offer id as its document id.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.offer_list_more).performClick();
        pick(R.id.offer_bookmark);
        assertTrue(exists("users/" + UID + "/mybookmarks/b1"));

        ((BottomNavigationView) main.findViewById(R.id.main_bottom_nav)).setSelectedItemId(R.id.navigation_bookmarks);
        idle();
        RecyclerView marks = main.findViewById(R.id.allOffersRecyclerView);
        layoutFor(marks);
        assertEquals("Title b1", title(marks, 0, R.id.offerTitle));
        marks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdatesOfferActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b1", open.getStringExtra("docId"));

        // The bookmark icon opens a second popup. Removing the bookmark deletes the document and
        // empties the list.
        marks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkIcon).performClick();
        pick(R.id.remove_bookmark);
        assertFalse(exists("users/" + UID + "/mybookmarks/b1"));
        assertEquals(0, marks.getAdapter().getItemCount());
    }

    /** Picks an item of the (appcompat) popup menu that is showing: its list is the newest window. */
    static void pick(int itemId) throws Exception {
        // WindowManagerGlobal keeps the root view of each added window in its private mViews list.
        // The last entry is the newest window, which here is the popup.
        java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        views.setAccessible(true);
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.util.List<?> windows = (java.util.List<?>) views.get(global);
        // find returns null if that window has no ListView, and the loop below then throws
        // NullPointerException.
        ListView menu = find((View) windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each item whose id matches is clicked by position, with a null view and the item id
            // passed as the row id. If nothing matches, nothing is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, itemId);
        }
        idle();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null if there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
