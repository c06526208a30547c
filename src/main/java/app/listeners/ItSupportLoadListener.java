/*
 * Fills ItSupportDetailsActivity from a query of support documents. For each result it stores the
 * document id, shows the description, and starts Firestore loads of that document's reviews and
 * portfolio. Reviews are fetched only while the activity's review list is still empty. Portfolio
 * entries are added to the activity's list, and a new adapter is set over it. The loading
 * animation is shown once these loads start, and hidden when the portfolio query ends or the first
 * query fails.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.torvibex.beanibazarhelpline.adapters.ITSupportPortfolioAdapter;
import com.torvibex.beanibazarhelpline.model.Portfolio;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class ItSupportLoadListener implements OnCompleteListener<QuerySnapshot> {
    public final ItSupportDetailsActivity activity;

    public ItSupportLoadListener(ItSupportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        // If the query fails, the only effect is hiding the animation; a successful query with a
        // null result leaves everything as it was.
        if(task.isSuccessful()){
            if(task.getResult() != null){
                for(QueryDocumentSnapshot snapshot : task.getResult()){
                    String desc = snapshot.get("description").toString();
                    // With several results, each pass overwrites supportDocumentId, so the last
                    // document is the one left in that field. The nested queries below each read
                    // the id set in their own pass, because they are started within it.
                    activity.supportDocumentId = snapshot.getId();
                    activity.supportDescription.setText(desc);
                    ItSupportDetailsActivity.fetchSupport(activity);
                    activity.loadingAnimation.setVisibility(View.VISIBLE);
                    // The empty check stops the reviews from being fetched again once some are
                    // already loaded.
                    if(activity.reviews.isEmpty()){
                        activity.firestore.collection("itSupport").document(
                                activity.supportDocumentId
                        )
                                .collection("usersReview")
                                .get()
                                .addOnSuccessListener(
                                        querySnapshot -> activity.showReviews(querySnapshot)
                                )
                                .addOnFailureListener(
                                        exception -> activity.showLoadError(exception)
                                );
                    }

                    activity.firestore.collection("itSupport").document(activity.supportDocumentId)
                            .collection("portfolio")
                            .get()
                            .addOnCompleteListener(
                                    new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            if(task.isSuccessful()){
                                                activity.loadingAnimation.setVisibility(View.GONE);
                                                // Entries are added to the list the activity already
                                                // holds, and a new adapter over that list is created
                                                // on each successful query.
                                                for(QueryDocumentSnapshot snapshot : task.getResult()) {
                                                    Portfolio portfolio = snapshot.toObject(Portfolio.class);
                                                    activity.portfolios.add(portfolio);
                                                }
                                                ITSupportPortfolioAdapter adapter = new ITSupportPortfolioAdapter(
                                                        activity, activity.portfolios
                                                );
                                                activity.portfolioList.setAdapter(adapter);
                                            }else {
                                                activity.loadingAnimation.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                            );
                }
            }
        }else {
            // Only a failed first query reaches here; the animation is hidden even though it is
            // shown only inside the loop above.
            activity.loadingAnimation.setVisibility(View.GONE);
        }
    }
}
