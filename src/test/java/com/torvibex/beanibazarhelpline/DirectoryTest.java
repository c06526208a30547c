/*
 * Drives the directory screens as a user would. seed signs in a user whose stored sign-in carries
 * a photo URL, and writes one Electrician category under the Beanibazar location. That category
 * has a basic, verified account a1 with one review and one offer, and a star-tier, unverified
 * account a2. The static helpers follow, tapRow and text move a test from screen to screen: they
 * read the intent the last tap started, build that activity from it and drain the main looper.
 * ItSupportTest reuses them. The premium tests open a Pharmacy category that seed leaves empty
 * unless a test adds account p1.
 */
package com.torvibex.beanibazarhelpline;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.activities.CategoriesActivity;
import com.torvibex.beanibazarhelpline.activities.PremiumDetails;
import com.torvibex.beanibazarhelpline.activities.ReviewWriteActivity;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, workers by tier, a worker's profile, reviews and premium details. */
public class DirectoryTest extends AppTestBase {
    /**
     * Collection of the Electrician accounts that the workers list splits by tier. Each account's
     * category field and the helplines/Electrician name must both say Electrician.
     */
    private static final String ACCOUNTS = "location/Beanibazar/helplines/Electrician/accounts";

    @Before
    public void seed() throws Exception {
        // Picasso's provider supplies Picasso its context, and the category and profile rows load
        // images through it. HelplinesTest.wifi gives the app a connected network before any
        // screen opens.
        Robolectric.setupContentProvider(PicassoProvider.class);
        HelplinesTest.wifi();
        signIn();
        // The file is opened for appending, so the uid, email and name that signIn wrote stay and
        // a photo line is added. A later signIn call rewrites the file without that line.
        try (FileWriter out = new FileWriter(new File(data.getRoot(), "auth/current.properties"), true)) {
            out.write("photo=https://img.example/rahim.png\n");
        }
        HelplinesTest.put("helplines/Electrician", "name", "Electrician");
        // a1 is basic and verified, so profile() expects it in the basic list. a2 has only star
        // set and is unverified, so it is the single row of the star list and of the More screen.
        HelplinesTest.put(ACCOUNTS + "/a1", "name", "Karim Electric", "category", "Electrician", "thana", "Beanibazar", "address", "Main road",
                "phone", "01711000000", "image", "https://img.example/k.png", "basic", true, "verified", true);
        HelplinesTest.put(ACCOUNTS + "/a2", "name", "Star Wiring", "category", "Electrician", "thana", "Beanibazar", "star", true, "verified", false);
        // One seeded review and one offer whose helplineDocId is a1 give the profile one review
        // row and one update row. Review tests delete this review first so that only their own
        // review is counted.
        HelplinesTest.put(ACCOUNTS + "/a1/usersReview/u1", "rating", 5, "reviews", "Quick", "username", "Sumi", "date", new Date());
        HelplinesTest.put("offers/o1", "type", "offer", "name", "Eid discount", "helplineDocId", "a1", "offerCreateDate", new Date());
    }

    /**
     * Asserts that the last started activity is the given class, then builds it from that same
     * intent so its extras reach onCreate. It drains the looper so the data callbacks have filled
     * the views. If nothing was started, next is null and this throws.
     */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return opened;
    }

    /**
     * A RecyclerView binds no rows until it is laid out, so the list is measured and placed in a
     * fixed 1000 by 2000 box before the holder is looked up. A position whose row does not fit in
     * that box has no holder, and the click then throws.
     */
    static void tapRow(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The id must name a TextView, otherwise the cast fails.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Opens categories, taps the first category and checks the tier split on the workers screen.
     * It then opens the first basic row, which is a1's profile.
     */
    private WorkersHelplineProfile profile() {
        Activity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        idle();
        tapRow(categories, R.id.category_recyclerview, 0);
        Activity workers = follow(categories, com.torvibex.beanibazarhelpline.activities.WorkersListActivity.class);
        // One row in each list shows that a1 and a2 landed in different tiers.
        assertEquals(1, ((RecyclerView) workers.findViewById(R.id.basic_recycler_view)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) workers.findViewById(R.id.star_recycler_view)).getAdapter().getItemCount());
        tapRow(workers, R.id.basic_recycler_view, 0);
        return follow(workers, WorkersHelplineProfile.class);
    }

    @Test
    public void aCategoryListsItsWorkersByTierAndMoreListsOne() {
        Activity categories = Robolectric.buildActivity(CategoriesActivity.class).setup().get();
        idle();
        tapRow(categories, R.id.category_recyclerview, 0);
        Activity workers = follow(categories, com.torvibex.beanibazarhelpline.activities.WorkersListActivity.class);
        // More opens the expanded list, which holds one row. That row's profile is a2's, so the
        // expanded list is checked to open the star account.
        workers.findViewById(R.id.recyclerViewMoreBtn).performClick();
        Activity more = follow(workers, com.torvibex.beanibazarhelpline.activities.ExpandedWorkerList.class);
        assertEquals(1, ((RecyclerView) more.findViewById(R.id.more_recycler_view)).getAdapter().getItemCount());
        tapRow(more, R.id.more_recycler_view, 0);
        assertEquals("Star Wiring", text(follow(more, WorkersHelplineProfile.class), R.id.profileName));
    }

    @Test
    public void aWorkersProfileShowsItsFieldsReviewsStatsAndUpdates() {
        WorkersHelplineProfile profile = profile();
        assertEquals("Karim Electric", text(profile, R.id.profileName));
        assertEquals("Main road", text(profile, R.id.details_user_address));
        // Expects one review row, one update row made from the offer, and one recommended row.
        assertEquals(1, profile.reviewsRecyclerView.getAdapter().getItemCount());
        assertEquals(1, profile.helplineUpdatesRecyclerView.getAdapter().getItemCount());
        assertEquals(1, profile.recommendedRecyclerView.getAdapter().getItemCount());
    }

    /**
     * Fills the inline review form and sends it. The looper is drained so the write and the star
     * counters are updated before the test reads them.
     */
    private void review(WorkersHelplineProfile profile, int stars) {
        ((MaterialRatingBar) profile.findViewById(R.id.userRating)).setRating(stars);
        ((EditText) profile.findViewById(R.id.user_review)).setText("Good work");
        profile.findViewById(R.id.review_send).performClick();
        idle();
    }

    @Test
    public void aChangedReviewMovesItsStarCount() {
        // With the seeded review gone, the user's own review is the only one, so the counts below
        // are exact.
        HelplinesTest.doc(ACCOUNTS + "/a1/usersReview/u1").delete();
        WorkersHelplineProfile profile = profile();
        review(profile, 4);
        // Counters come back as Long, hence the L on the expected values.
        assertEquals(1L, HelplinesTest.get(ACCOUNTS + "/a1").get("4_star"));
        assertEquals("1 reviews", text(profile, R.id.profile_reviews));
        // A second review from the same user replaces the first instead of adding one. 4_star goes
        // from 1 back to 0, 2_star becomes 1, and the single remaining 2-star rating makes the
        // average 2.
        review(profile, 2);
        DocumentSnapshot account = HelplinesTest.get(ACCOUNTS + "/a1");
        assertEquals(0L, account.get("4_star"));
        assertEquals(1L, account.get("2_star"));
        assertEquals("2", text(profile, R.id.avearage_rating));
    }

    @Test
    public void anAccountWithoutAPhotoCanReview() throws Exception {
        // Calling signIn again rewrites the sign-in file without the photo line that seed
        // appended, so this review comes from an account with no photo URL.
        signIn();
        HelplinesTest.doc(ACCOUNTS + "/a1/usersReview/u1").delete();
        review(profile(), 4);
        assertEquals(1L, HelplinesTest.get(ACCOUNTS + "/a1").get("4_star"));
    }

    @Test
    public void aSharedLinkOpensTheSameProfile() {
        WorkersHelplineProfile profile = profile();
        shadowOf(profile).clickMenuItem(R.id.share_helpline);
        idle();
        String shared = shadowOf(profile).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The shared text ends with the link after its last space. That link is opened as an
        // ACTION_VIEW intent, the way a tapped link arrives, and must lead to the same account.
        Uri link = Uri.parse(shared.substring(shared.lastIndexOf(' ') + 1));
        WorkersHelplineProfile opened = Robolectric.buildActivity(WorkersHelplineProfile.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), WorkersHelplineProfile.class)).setup().get();
        idle();
        assertEquals("Karim Electric", text(opened, R.id.profileName));
    }

    /**
     * PremiumDetails reads its category and location from these two extras. Returning the
     * controller lets each test choose how far to drive the lifecycle.
     */
    private static ActivityController<PremiumDetails> premium() {
        return Robolectric.buildActivity(PremiumDetails.class, new Intent(RuntimeEnvironment.getApplication(), PremiumDetails.class)
                .putExtra("premiumcategoryname", "Pharmacy").putExtra("premiumlocation", "Beanibazar"));
    }

    @Test
    public void premiumDetailsWithNoAccountIgnoresTapsOnTheImagesAndReview() {
        PremiumDetails premium = premium().setup().get();
        idle();
        // With no account under Pharmacy, tapping the cover, the photo or the review button must
        // start nothing.
        for (int id : new int[]{R.id.details_profile_cover, R.id.details_profile_image, R.id.floating_btn_review}) {
            premium.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(premium).getNextStartedActivity());
    }

    @Test
    public void premiumDetailsLoadedWhileStoppedShowsOneOverviewAlsoAfterTurning() {
        HelplinesTest.put("location/Beanibazar/premiumHelplines/Pharmacy/accounts/p1", "name", "Town Drugstore", "about", "Open all day", "basic", true);
        ActivityController<PremiumDetails> screen = premium().create().start().resume();
        // State is saved and the activity stopped before the looper runs, so the account arrives
        // while the screen is stopped. The about text must still show after restart, and after
        // recreate, as on a rotation, exactly one fragment must be attached.
        screen.pause().saveInstanceState(new Bundle()).stop();
        idle();
        screen.restart().resume();
        idle();
        assertEquals("Open all day", text(screen.get(), R.id.details_user_about));
        screen.recreate();
        idle();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aReviewWrittenInPremiumDetailsShowsInItsReviewsTab() {
        HelplinesTest.put("location/Beanibazar/premiumHelplines/Pharmacy/accounts/p1", "name", "Town Drugstore", "about", "Open all day", "basic", true);
        PremiumDetails premium = premium().setup().get();
        idle();
        assertEquals("Open all day", text(premium, R.id.details_user_about));
        premium.findViewById(R.id.floating_btn_review).performClick();
        // The review is written on its own screen, which must finish after sending. The premium
        // screen's reviews tab then lists that one review.
        ReviewWriteActivity write = follow(premium, ReviewWriteActivity.class);
        ((MaterialRatingBar) write.findViewById(R.id.userRating)).setRating(5);
        ((EditText) write.findViewById(R.id.writeReview)).setText("Helpful staff");
        write.findViewById(R.id.sendReview).performClick();
        idle();
        assertTrue(write.isFinishing());
        premium.findViewById(R.id.details_review_button).performClick();
        idle();
        assertEquals(1, ((RecyclerView) premium.findViewById(R.id.fragment_recyclerview)).getAdapter().getItemCount());
    }
}
