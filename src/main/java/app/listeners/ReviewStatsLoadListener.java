package app.listeners;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.DecimalFormat;

/**
 * Fills the rating breakdown bars and the average from the counters on the review stats document.
 */
public class ReviewStatsLoadListener implements OnSuccessListener {
    public final WorkersHelplineProfile profile;

    public ReviewStatsLoadListener(WorkersHelplineProfile workersHelplineProfile) {
        profile = workersHelplineProfile;
    }

    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot reviewDoc = (DocumentSnapshot) o;
        long totalUsers = 0;
        // Missing counters count as zero. Present ones are read as Long, so a stored value of
        // another type would fail the cast.
        if (reviewDoc.get("reviews") != null)
            totalUsers = (long) reviewDoc.get("reviews");

        profile.totalRating.setText("" + totalUsers);

        // Every bar's maximum is the total review count, so each bar shows that star count's
        // share. With 10 reviews and 4 five-star, bar 5 is 4 of 10.
        int maxUserRating = (int) totalUsers;
        WorkersHelplineProfile.getRatingBar1(profile).setMax(maxUserRating);
        WorkersHelplineProfile.getRatingBar2(profile).setMax(maxUserRating);
        WorkersHelplineProfile.getRatingBar3(profile).setMax(maxUserRating);
        WorkersHelplineProfile.getRatingBar4(profile).setMax(maxUserRating);
        WorkersHelplineProfile.getRatingBar5(profile).setMax(maxUserRating);

        long usersFor5Star = 0;
        if (reviewDoc.get("5_star") != null) {
            usersFor5Star = (long) reviewDoc.get("5_star");
            WorkersHelplineProfile.getRatingBar5(profile).setProgress((int) usersFor5Star);
        }

        long usersFor4Star = 0;
        if (reviewDoc.get("4_star") != null) {
            usersFor4Star = (long) reviewDoc.get("4_star");
            WorkersHelplineProfile.getRatingBar4(profile).setProgress((int) usersFor4Star);
        }

        long usersFor3Star = 0;
        if (reviewDoc.get("3_star") != null) {
            usersFor3Star = (long) reviewDoc.get("3_star");
            WorkersHelplineProfile.getRatingBar3(profile).setProgress((int) usersFor3Star);
        }

        long usersFor2Star = 0;
        if (reviewDoc.get("2_star") != null) {
            usersFor2Star = (long) reviewDoc.get("2_star");
            WorkersHelplineProfile.getRatingBar2(profile).setProgress((int) usersFor2Star);
        }

        long usersFor1Star = 0;
        if (reviewDoc.get("1_star") != null) {
            usersFor1Star = (long) reviewDoc.get("1_star");
            WorkersHelplineProfile.getRatingBar1(profile).setProgress((int) usersFor1Star);
        }

        // Guards against dividing by zero when there are no reviews.
        if (totalUsers > 0) {
            // Weighted mean. With 4 five-star, 3 four-star, 2 two-star and 1 one-star out of 10
            // reviews, that is 37 / 10 = 3.7.
            double totalPoints = (5 * usersFor5Star) +
                    (4 * usersFor4Star) +
                    (3 * usersFor3Star) +
                    (2 * usersFor2Star) +
                    (1 * usersFor1Star);
            // The divisor is the stored review total, not the sum of star counts, so the average
            // is off if the two disagree.
            double totalVotes = totalUsers;

            Double averageRating = totalPoints / totalVotes;

            WorkersHelplineProfile.getAverageRating(profile).setText(new DecimalFormat("##.#").format(averageRating));
            profile.averageRatingBar.setRating((float) averageRating.doubleValue());
            WorkersHelplineProfile.getProfileTotalRating(profile).setText(new DecimalFormat("##.#").format(averageRating));
        } else {
            WorkersHelplineProfile.getAverageRating(profile).setText("0");
            WorkersHelplineProfile.getProfileTotalRating(profile).setText("0");
        }

        profile.profileReviews.setText(totalUsers + " reviews");
    }
}
