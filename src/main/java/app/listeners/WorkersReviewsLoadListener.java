/*
 * Shows the reviews for a worker's profile. The raw success listener casts its result to a
 * QuerySnapshot, maps each document to Review, appends it to the profile's reviews list and then
 * installs a new ReviewsAdapter over that list.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.adapters.ReviewsAdapter;
import com.torvibex.beanibazarhelpline.model.Review;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class WorkersReviewsLoadListener implements OnSuccessListener {

    public final WorkersHelplineProfile profile;

    public WorkersReviewsLoadListener(WorkersHelplineProfile helplineProfile) {
        profile = helplineProfile;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast requires attaching this listener to a query task; any other result type throws
        // here.
        QuerySnapshot snapshots = (QuerySnapshot) o;
        for (QueryDocumentSnapshot snapshot : snapshots) {
            Review review = snapshot.toObject(Review.class);
            profile.reviews.add(review);

        }
        // An empty query still installs an adapter, over whatever reviews the list already held.
        ReviewsAdapter adapter = new ReviewsAdapter(profile.reviews);
        profile.reviewsRecyclerView.setAdapter(adapter);
    }
}
