/*
 * Shows a helpline's review summary document on WorkersHelplineProfile. The reviews count sets the
 * maximum of all five rating bars, and each n_star count sets the progress of its own bar. A
 * weighted average of the star counts over that total fills the average text, the average rating
 * bar and the profile rating. Missing fields count as zero.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.DecimalFormat;

public class ReviewStatsLoadListener implements OnSuccessListener {
    public final WorkersHelplineProfile profile;

    public ReviewStatsLoadListener(WorkersHelplineProfile workersHelplineProfile) {
        profile = workersHelplineProfile;
    }

    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot reviewDoc = (DocumentSnapshot) o;
        long totalUsers = 0;
        // Firestore returns stored integers as Long, so this cast matches integer fields, and a
        // missing field leaves the total at 0.
        if (reviewDoc.get("reviews") != null)
            totalUsers = (long) reviewDoc.get("reviews");

        profile.totalRating.setText("" + totalUsers);

        // Narrowing to int keeps counts below about 2.1 billion exact, and with no reviews every
        // bar gets a maximum of 0.
        int maxUserRating = (int) totalUsers;
        profile.ratingBar1.setMax(maxUserRating);
        profile.ratingBar2.setMax(maxUserRating);
        profile.ratingBar3.setMax(maxUserRating);
        profile.ratingBar4.setMax(maxUserRating);
        profile.ratingBar5.setMax(maxUserRating);

        long usersFor5Star = 0;
        // A missing star field leaves its bar's progress unchanged and counts as 0 in the average.
        if (reviewDoc.get("5_star") != null) {
            usersFor5Star = (long) reviewDoc.get("5_star");
            profile.ratingBar5.setProgress((int) usersFor5Star);
        }

        long usersFor4Star = 0;
        if (reviewDoc.get("4_star") != null) {
            usersFor4Star = (long) reviewDoc.get("4_star");
            profile.ratingBar4.setProgress((int) usersFor4Star);
        }

        long usersFor3Star = 0;
        if (reviewDoc.get("3_star") != null) {
            usersFor3Star = (long) reviewDoc.get("3_star");
            profile.ratingBar3.setProgress((int) usersFor3Star);
        }

        long usersFor2Star = 0;
        if (reviewDoc.get("2_star") != null) {
            usersFor2Star = (long) reviewDoc.get("2_star");
            profile.ratingBar2.setProgress((int) usersFor2Star);
        }

        long usersFor1Star = 0;
        if (reviewDoc.get("1_star") != null) {
            usersFor1Star = (long) reviewDoc.get("1_star");
            profile.ratingBar1.setProgress((int) usersFor1Star);
        }

        // Division happens only when the total is positive; otherwise both texts show 0 and the
        // average rating bar keeps its previous value.
        if (totalUsers > 0) {
            // For example, two 5-star reviews and one 4-star review with a total of 3 give 10 + 4
            // = 14 points and an average of 4.666…, which the ##.# pattern shows as 4.7.
            double totalPoints = (5 * usersFor5Star) +
                    (4 * usersFor4Star) +
                    (3 * usersFor3Star) +
                    (2 * usersFor2Star) +
                    (1 * usersFor1Star);
            // The divisor is the stored reviews field, not the sum of the star counts, so the
            // average follows that field whenever the two differ.
            double totalVotes = totalUsers;

            Double averageRating = totalPoints / totalVotes;

            profile.averageRating.setText(new DecimalFormat("##.#").format(averageRating));
            profile.averageRatingBar.setRating((float) averageRating.doubleValue());
            profile.profileTotalRating.setText(new DecimalFormat("##.#").format(averageRating));
        } else {
            profile.averageRating.setText("0");
            profile.profileTotalRating.setText("0");
        }

        profile.profileReviews.setText(totalUsers + " reviews");
    }
}
