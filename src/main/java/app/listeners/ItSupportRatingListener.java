/*
 * Fills the rating section from one ratings document: the total review count, a progress bar per
 * star level, and the average. Each bar's maximum is the review count and its progress is that
 * star's count, so a bar shows the share of reviews at that level. The average is the
 * star-weighted sum divided by the review count and is shown as text and on the activity's rating
 * bar.
 */
package app.listeners;

import android.widget.TextView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

import java.text.DecimalFormat;

/**
 * Updates the rating section of the IT support details page.
 */
public class ItSupportRatingListener implements OnSuccessListener {

    public final ItSupportDetailsActivity activity;

    public ItSupportRatingListener(ItSupportDetailsActivity itSupportDetailsActivity) {
        activity = itSupportDetailsActivity;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw OnSuccessListener receives an Object, so this listener must be attached to a
        // task that yields a DocumentSnapshot or the cast throws.
        DocumentSnapshot snapshot = (DocumentSnapshot) o;
        long review = 0;
        if (snapshot.get("reviews") != null) {
            review = (long) snapshot.get("reviews");
        }
        TextView totalRatingTextView = activity.findViewById(R.id.total_rating);
        totalRatingTextView.setText("" + review);
        // All five bars share the review count as maximum; with no reviews field the maximum is 0,
        // so every bar reads as empty.
        ItSupportDetailsActivity.getRatingProgress1(activity).setMax((int) review);
        ItSupportDetailsActivity.getRatingProgress2(activity).setMax((int) review);
        ItSupportDetailsActivity.getRatingProgress3(activity).setMax((int) review);
        ItSupportDetailsActivity.getRatingProgress4(activity).setMax((int) review);
        ItSupportDetailsActivity.getRatingProgress5(activity).setMax((int) review);
        long fiveStar = 0;
        // When a star field is missing its count stays 0 for the average and that bar's progress
        // is left as it was.
        if (snapshot.get("5_star") != null) {
            fiveStar = (long) snapshot.get("5_star");
            ItSupportDetailsActivity.getRatingProgress5(activity).setProgress((int) fiveStar);
        }

        long fourStar = 0;
        if (snapshot.get("4_star") != null) {
            fourStar = (long) snapshot.get("4_star");
            ItSupportDetailsActivity.getRatingProgress4(activity).setProgress((int) fourStar);
        }
        long threeStar = 0;
        if (snapshot.get("3_star") != null) {
            threeStar = (long) snapshot.get("3_star");
            ItSupportDetailsActivity.getRatingProgress3(activity).setProgress((int) threeStar);
        }
        long twoStar = 0;
        if (snapshot.get("2_star") != null) {
            twoStar = (long) snapshot.get("2_star");
            ItSupportDetailsActivity.getRatingProgress2(activity).setProgress((int) twoStar);
        }
        long oneStar = 0;
        if (snapshot.get("1_star") != null) {
            oneStar = (long) snapshot.get("1_star");
            ItSupportDetailsActivity.getRatingProgress1(activity).setProgress((int) oneStar);
        }
        // Guarding on review > 0 avoids dividing by zero. Example: 10 reviews with 5, 3, 1, 0 and
        // 1 at five down to one star give 25+12+3+0+1 = 41 stars, an average of 4.1; DecimalFormat
        // "##.#" drops a zero fraction, so an exact 4.0 shows as "4".
        if (review > 0) {
            long totalStars = oneStar * 1 + twoStar * 2 + threeStar * 3 + fourStar * 4 + fiveStar * 5;
            double average = (double) totalStars / (double) review;
            ItSupportDetailsActivity.getAverageRating(activity).setText(new DecimalFormat("##.#").format(average));
            activity.averageRatingBar.setRating((float) average);
        } else {
            // With no reviews the average text is "0" and the rating bar keeps whatever rating it
            // already had.
            ItSupportDetailsActivity.getAverageRating(activity).setText("0");

        }
    }
}
