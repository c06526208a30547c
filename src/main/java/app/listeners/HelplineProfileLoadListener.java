/*
 * Fills the WorkersHelplineProfile screen once the helpline document has loaded. It maps the
 * snapshot to a Helpline tagged with the profile's accountId and sets the badges, images and text
 * fields. It then starts loading the review stats and sets up three recycler views. After that it
 * starts up to three follow-up queries, for recent reviews, this helpline's offers and recommended
 * accounts. Each query runs only while the matching list on the profile is still empty, so a
 * repeated call does not fetch again data that is already held.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

public class HelplineProfileLoadListener implements OnSuccessListener {
    public final WorkersHelplineProfile profile;

    public HelplineProfileLoadListener(WorkersHelplineProfile workersHelplineProfile) {
        profile = workersHelplineProfile;
    }

    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot helplineDoc = (DocumentSnapshot) o;
        // A null snapshot leaves the progress bar visible and the screen unfilled.
        if (helplineDoc != null) {
            profile.progressBar.setVisibility(View.GONE);
            profile.helpline = helplineDoc.toObject(Helpline.class);
            if (profile.helpline != null) {
                // The document id is taken from the profile's accountId rather than read from the
                // snapshot.
                profile.helpline.setDocumentId(profile.accountId);

                // The account badge checks run in the order basic, star, business on the same
                // view, so when several flags are true the last one wins; the ad and verified
                // badges use their own views.
                if (profile.helpline.getBasic())
                    profile.accountTypeBadge.setImageDrawable(profile.getResources().getDrawable(R.drawable.ic_basic_badge));

                if (profile.helpline.getStar())
                    profile.accountTypeBadge.setImageResource(R.drawable.ic_star_badge);

                if (profile.helpline.getBusiness())
                    profile.accountTypeBadge.setImageResource(R.drawable.ic_bussiness_badge);

                if (profile.helpline.getAdUser())
                    profile.addUserBadge.setImageResource(R.drawable.ic_dollar_badge);

                if (profile.helpline.getVerified())
                    profile.verifiedBadge.setImageResource(R.drawable.ic_verified);

                // Picasso loads both images asynchronously, and fit sizes them to their target
                // views; the profile image shows the light color until it arrives.
                Picasso.get().load(profile.helpline.getCoverimage())
                        .fit()
                        .centerCrop()
                        .into(profile.coverImage);

                Picasso.get().load(profile.helpline.getImage())
                        .placeholder(R.color.light)
                        .fit()
                        .into(profile.profileImage);

                profile.profileName.setText(profile.helpline.getName());
                profile.occupation.setText(profile.helpline.getCategory());
                profile.address.setText(profile.helpline.getAddress());
                profile.company.setText(profile.helpline.getCompany());
                profile.about.setText(profile.helpline.getAbout());

                profile.helplineUpdatesLabel.setText(profile.helpline.getName() + " helpline updates");

                // Review stats are loaded separately through a static helper that receives the
                // profile.
                WorkersHelplineProfile.loadReviewStats(profile);

                // The reviews list scrolls vertically, while the updates and recommended lists
                // below scroll horizontally.
                profile.reviewsRecyclerView.setHasFixedSize(true);
                profile.reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(profile));
                AppUtils.setDefaultAnimator(profile.reviewsRecyclerView);

                profile.helplineUpdatesRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(profile);
                linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
                profile.helplineUpdatesRecyclerView.setLayoutManager(linearLayoutManager1);
                AppUtils.setDefaultAnimator(profile.helplineUpdatesRecyclerView);

                profile.recommendedRecyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(profile);
                linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
                profile.recommendedRecyclerView.setLayoutManager(linearLayoutManager2);
                AppUtils.setDefaultAnimator(profile.recommendedRecyclerView);

                // Only the three newest reviews by date are fetched, and
                // WorkersReviewsLoadListener handles the result.
                if (profile.reviews.isEmpty()) {
                    profile.accountDocument.collection("usersReview")
                            .orderBy("date", Query.Direction.DESCENDING)
                            .limit(3)
                            .get()
                            .addOnSuccessListener(new WorkersReviewsLoadListener(profile));
                }

                if (profile.items.isEmpty()) {
                    // Offers are matched on helplineDocId equal to accountId, and the five newest
                    // by offerCreateDate are fetched; a failure goes to
                    // WorkersProfileFailureListener.
                    profile.firestore.collection("offers")
                            .whereEqualTo("helplineDocId", profile.accountId)
                            .orderBy("offerCreateDate", Query.Direction.DESCENDING)
                            .limit(5)
                            .get()
                            .addOnSuccessListener(new UpdatesLoadListener(profile))
                            .addOnFailureListener(new WorkersProfileFailureListener(profile));
                }

                // Recommendations use the first true flag in order basic, star, business. When
                // none is true no recommendations are fetched.
                if (profile.helplines.isEmpty()) {
                    // Recommend other accounts of the same badge type in this category
                    String badgeType = profile.helpline.getBasic() ? "basic" :
                            profile.helpline.getStar() ? "star" :
                                    profile.helpline.getBusiness() ? "business" :
                                            "";

                    // The thana comes from the helpline but the category comes from the profile's
                    // category field. At most five matching accounts are fetched, and the query
                    // snapshot is handed to showRecommendedHelplines.
                    if (!badgeType.isEmpty())
                    profile.firestore.collection("location")
                            .document(profile.helpline.getThana())
                            .collection("helplines")
                            .document(profile.category)
                            .collection("accounts")
                            .whereEqualTo(badgeType, true)
                            .limit(5)
                            .get()
                            .addOnSuccessListener(documentSnapshot -> profile.showRecommendedHelplines(documentSnapshot));
                }
            }
        }
    }
}
