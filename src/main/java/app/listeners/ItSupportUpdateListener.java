/*
 * Runs after a review is written for the current IT support document. It reads the document's
 * reviews, merges a count built from them into the document, and clears the rating bar and review
 * box. It then starts one query for each star rating from 5 down to 1, each handled by its own
 * count listener. None of these queries waits for another, so their results can arrive in any
 * order.
 */
package app.listeners;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class ItSupportUpdateListener implements OnSuccessListener<Void> {
    public final ItSupportDetailsActivity activity;

    public ItSupportUpdateListener(ItSupportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").get().addOnSuccessListener(
                value -> {
                    Map<String, Object> docData = new HashMap<>();
                    // The map filled by putSnapshotSize is merged into the support document, so
                    // fields not in the map are left as they are.
                    AppUtils.putSnapshotSize(value, docData, "reviews");
                    activity.firestore.collection("itSupport")
                    .document(activity.supportDocumentId).set(
                            docData, SetOptions.merge()
                    );
                }
        );
        // The inputs are cleared straight away, without waiting for the count write to finish.
        activity.userRating.setProgress(0);
        activity.reviewInput.setText("");

        // Each of the five queries matches one exact rating value, so a review rated outside 1 to
        // 5 is counted by none of them.
        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").whereEqualTo("rating", 5)
                .get().addOnSuccessListener(new FiveStarCountListener(this));

        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").whereEqualTo("rating", 4)
                .get().addOnSuccessListener(new FourStarCountListener(this));

        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").whereEqualTo("rating", 3)
                .get().addOnSuccessListener(new ThreeStarCountListener(this));

        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").whereEqualTo("rating", 2)
                .get().addOnSuccessListener(new TwoStarCountListener(this));

        activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                .collection("usersReview").whereEqualTo("rating", 1)
                .get().addOnSuccessListener(new OneStarCountListener(this));
    }
}
