/*
 * Covers the IT support screens, the doctors' appointment lists, the course page and the admin
 * dashboard. seed signs in a user with a photo, grants call and storage permissions, and stores
 * two services. The first service has one portfolio entry and one 5-star review, and its reviews
 * and 5_star counters already match that review. detailsScreen opens a service by the name extra,
 * and the row, text and follow helpers come from DirectoryTest.
 */
package com.torvibex.beanibazarhelpline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.activities.GatewayCourseDetailsActivity;
import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.torvibex.beanibazarhelpline.activities.doctorsappointment.DoctorsList;
import com.torvibex.beanibazarhelpline.activities.doctorsappointment.FindDoctorsAppintment;
import com.torvibex.beanibazarhelpline.ui.profile.AddItSupportPortfolioActivity;
import com.torvibex.beanibazarhelpline.ui.profile.ManagePremiumHelplines;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Date;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IT support details and portfolio, doctors and the course page. */
public class ItSupportTest extends AppTestBase {
    /**
     * Name of service s1. The details screen is opened by this name, not by document id, so it
     * must equal the seeded name field exactly.
     */
    private static final String ANDROID = "Android design & development";

    @Before
    public void seed() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        HelplinesTest.wifi();
        // Granted up front, so no screen in these tests stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        try (FileWriter out = new FileWriter(new File(data.getRoot(), "auth/current.properties"), true)) {
            out.write("photo=https://img.example/rahim.png\n");
        }
        // Both counters are 1, matching the single review u1, so the page starts from one rating
        // whose average is 5.
        HelplinesTest.put("itSupport/s1", "name", ANDROID, "description", "Apps for shops", "reviews", 1L, "5_star", 1L);
        HelplinesTest.put("itSupport/s2", "name", "Digital Marketing", "description", "Pages and ads");
        HelplinesTest.put("itSupport/s1/portfolio/p1", "logo", "https://img.example/shop.png", "link", "https://example.org/shop-app");
        HelplinesTest.put("itSupport/s1/usersReview/u1", "rating", 5, "reviews", "Great app", "username", "Sumi", "date", new Date());
    }

    /**
     * Returns the controller rather than the activity, so a test can drive the lifecycle after the
     * first load.
     */
    private ActivityController<ItSupportDetailsActivity> detailsScreen(String name) {
        ActivityController<ItSupportDetailsActivity> details = Robolectric.buildActivity(ItSupportDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ItSupportDetailsActivity.class).putExtra("name", name)).setup();
        idle();
        return details;
    }

    private ItSupportDetailsActivity details(String name) {
        return detailsScreen(name).get();
    }

    @Test
    public void theReviewsStillShowWhenTheUserComesBackToTheService() {
        ActivityController<ItSupportDetailsActivity> details = detailsScreen(ANDROID);
        // Leaving and coming back runs onPause, onStop, onRestart and onResume. The review list
        // must still hold its one row afterwards.
        details.pause().stop().restart().resume();
        idle();
        assertEquals(1, details.get().reviewList.getAdapter().getItemCount());
    }

    @Test
    public void aServiceShowsItsPortfolioAndReviewsAndAReviewUpdatesTheStats() {
        ItSupportDetailsActivity details = details(ANDROID);
        assertEquals("Apps for shops", DirectoryTest.text(details, R.id.support_description));
        assertEquals(1, details.reviewList.getAdapter().getItemCount());
        assertEquals("5", DirectoryTest.text(details, R.id.avearage_rating));
        DirectoryTest.tapRow(details, R.id.portfolio_recyclerview, 0);
        // Tapping a portfolio row starts an intent whose data is that entry's link.
        assertEquals("https://example.org/shop-app", shadowOf(details).getNextStartedActivity().getDataString());

        details.findViewById(R.id.write_review).performClick();
        ((MaterialRatingBar) details.findViewById(R.id.userRating)).setRating(3);
        ((EditText) details.findViewById(R.id.user_review)).setText("Slow replies");
        details.findViewById(R.id.review_send).performClick();
        idle();
        // Adding a 3-star review to the existing 5-star one sets 3_star to 1. The average becomes
        // (5 + 3) / 2 = 4, and the total becomes 2.
        assertEquals(1L, HelplinesTest.get("itSupport/s1").get("3_star"));
        assertEquals("4", DirectoryTest.text(details, R.id.avearage_rating));
        assertEquals("2", DirectoryTest.text(details, R.id.total_rating));
    }

    @Test
    public void anAddedPortfolioShowsInItsServicesGrid() throws Exception {
        File logo = data.newFile("logo.png");
        // A small file in the temporary folder serves as the picked logo. Its Uri is handed back
        // below as the pick's result.
        Files.write(logo.toPath(), new byte[]{1, 2, 3});
        AddItSupportPortfolioActivity add = Robolectric.buildActivity(AddItSupportPortfolioActivity.class).setup().get();
        idle();
        add.findViewById(R.id.portfolio_logo_pick).performClick();
        // The request the activity started for a result is answered with RESULT_OK and the file's
        // Uri, as a chooser would answer it.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        ((EditText) add.findViewById(R.id.portfolio_link)).setText("https://example.org/clinic");
        add.findViewById(R.id.portfolio_save).performClick();
        idle();
        assertTrue(add.isFinishing());
        // s1 had one portfolio entry, so two rows show that the new entry was added to that
        // service.
        assertEquals(2, details(ANDROID).portfolioList.getAdapter().getItemCount());
    }

    @Test
    public void doctorsListByColouredSpecialist() {
        // One specialist with one doctor. The doctors list is reached by tapping that specialist's
        // row.
        HelplinesTest.put("doctorsAppointment/d1", "name", "Cardiology");
        HelplinesTest.put("doctorsAppointment/d1/doctors/x1", "name", "Dr. Rahman", "degree", "MBBS, FCPS", "address", "Town clinic", "duration", "5pm - 9pm");
        FindDoctorsAppintment specialists = Robolectric.buildActivity(FindDoctorsAppintment.class).setup().get();
        idle();
        DirectoryTest.tapRow(specialists, R.id.doctors_specialist_rv, 0);
        // After the tap, the specialist's name must no longer be grey, and the doctor rows on the
        // next screen must use the same colour.
        int colour = ((TextView) ((RecyclerView) specialists.findViewById(R.id.doctors_specialist_rv)).getChildAt(0)
                .findViewById(R.id.spealist_name)).getCurrentTextColor();
        assertNotEquals(Color.GRAY, colour);
        DoctorsList doctors = DirectoryTest.follow(specialists, DoctorsList.class);
        RecyclerView rows = doctors.findViewById(R.id.doctors_recycler_view);
        DirectoryTest.tapRow(doctors, R.id.doctors_recycler_view, 0);
        TextView name = rows.getChildAt(0).findViewById(R.id.doctors_name);
        assertEquals("Dr. Rahman", name.getText().toString());
        assertEquals(colour, name.getCurrentTextColor());
    }

    @Test
    public void theCoursePageShowsItsTableAndCalls() {
        GatewayCourseDetailsActivity course = Robolectric.buildActivity(GatewayCourseDetailsActivity.class).setup().get();
        TableLayout table = course.findViewById(R.id.table_layout);
        // Row 0 is the header, so the first course name is read from row 1.
        assertEquals(10, table.getChildCount());
        assertEquals("IELTS", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());
        course.findViewById(R.id.call).performClick();
        // The call button dials a fixed number through a tel: URI.
        assertEquals("tel:01500000001", shadowOf(course).getNextStartedActivity().getDataString());
    }

    @Test
    public void theDashboardOpensTheOfferEditorWithItsHelplinesPhoneAndPicture() {
        // Sets the admin flag in the default preferences before the dashboard opens. commit writes
        // it synchronously, so onCreate already sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("user_is_an_admin", true).commit();
        ManagePremiumHelplines dashboard = Robolectric.buildActivity(ManagePremiumHelplines.class).setup().get();
        idle();
        dashboard.findViewById(R.id.submit_itsupport_updates).performClick();
        Intent offer = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AddEditOffers.class.getName(), offer.getComponent().getClassName());
        assertEquals("01500000002", offer.getStringExtra("phone"));
        // The picture is passed as an android.resource URI, so only its scheme is checked.
        assertTrue(offer.getStringExtra("profilePic").startsWith("android.resource://"));
    }
}
