/*
 * Runs after a user's review has been written to a helpline. It reloads every document in the
 * account's usersReview collection, rebuilds the reviews total and the five n_star counters from
 * them, and merges those into the account document. Meanwhile it clears the rating and review
 * inputs and calls the profile's update method for the submitted star value.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ReviewSubmitListener implements OnSuccessListener {
    public final WorkersHelplineProfile profile;
    /**
     * Star value of the submitted review, fixed when the listener is constructed.
     */
    public final int rating;

    public ReviewSubmitListener(WorkersHelplineProfile workersHelplineProfile, int i) {
        profile = workersHelplineProfile;
        rating = i;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        // The total and every star counter are recounted from all review documents rather than
        // incremented, so a user's replaced review leaves its old rating's counter.
        profile.accountDocument.collection("usersReview")
                .get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    Map<String, Object> reviews = new HashMap<>();
                    AppUtils.putSnapshotSize(queryDocumentSnapshots, reviews, "reviews");
                    // Each slot's index equals its star value, so slot 0 stays unused. Ratings
                    // that are not numbers or fall outside 1 to 5 are skipped. For example,
                    // ratings 5, 5 and 3 give 5_star 2, 3_star 1 and 0 for the rest.
                    long[] stars = new long[6];
                    for (QueryDocumentSnapshot review : queryDocumentSnapshots) {
                        Object star = review.get("rating");
                        if (star instanceof Number && ((Number) star).intValue() >= 1 && ((Number) star).intValue() <= 5)
                            stars[((Number) star).intValue()]++;
                    }
                    for (int star = 1; star <= 5; star++) reviews.put(star + "_star", stars[star]);
                    // The merge replaces only reviews and the star counters and keeps the
                    // account's other fields.
                    profile.accountDocument.set(reviews, SetOptions.merge());
                });
        // These lines run at once, without waiting for the recount query above to finish.
        profile.userRating.setProgress(0);
        profile.userReview.setText("");
        // A rating outside 1 to 5, such as 0, calls no update method.
        if (rating == 5) {
            profile.updateFiveStarCount(profile.accountDocument);
        } else if (rating == 4) {
            profile.updateFourStarCount(profile.accountDocument);
        } else if (rating == 3) {
            profile.updateThreeStarCount(profile.accountDocument);
        } else if (rating == 2) {
            profile.updateTwoStarCount(profile.accountDocument);
        } else if (rating == 1) {
            profile.updateOneStarCount(profile.accountDocument);
        }
    }
}
