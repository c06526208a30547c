/*
 * Shows one IT support entry selected by the name extra, with its rating breakdown and user
 * reviews, and lets a signed-in user call or post a rated review. onCreate wires the views,
 * queries the itSupport collection for a document whose name equals the extra, and hands the
 * result to ItSupportLoadListener. supportDocumentId must hold that document's id before reviews
 * can be reloaded or sent. Reviews live in the document's usersReview subcollection, keyed by user
 * id. Static accessors that take the activity as an argument expose its rating views and the
 * support fetch to other classes.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.ReviewsAdapter;
import com.torvibex.beanibazarhelpline.model.Portfolio;
import com.torvibex.beanibazarhelpline.model.Review;
import com.torvibex.beanibazarhelpline.utils.SimpleDividerItemDecoration;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.listeners.ItSupportLoadListener;
import app.listeners.ItSupportRatingListener;
import app.listeners.ItSupportReviewFailureListener;
import app.listeners.ItSupportUpdateListener;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ItSupportDetailsActivity extends AppCompatActivity{

    public MaterialRatingBar userRating;
    public List<Portfolio> portfolios = new ArrayList<>();
    public Toolbar toolbar;
    public TextView supportTitle, supportDescription, averageRating;
    public EditText reviewInput;
    public Button sendReviewButton;
    /**
     * Shared with the adapter that showReviews creates. A non-empty list also tells onStart that a
     * first load has already happened.
     */
    public List<Review> reviews = new ArrayList<>();
    public NestedScrollView contentScroll;
    public RecyclerView portfolioList, reviewList;
    /**
     * One Review object is reused for every send, and its fields are overwritten before each
     * write.
     */
    public Review newReview;
    public RatingBar averageRatingBar;
    /**
     * One bar per star level, reached from outside through the getRatingProgress accessors.
     */
    public ProgressBar ratingProgress1, ratingProgress2, ratingProgress3, ratingProgress4, ratingProgress5;
    public FirebaseAuth auth;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Stays null until the name lookup result is applied. The send handler refuses to write while
     * it is null, and the reload and fetchSupport build their paths from it.
     */
    public String supportDocumentId;
    public LottieAnimationView loadingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_it_support_details);
        auth = FirebaseAuth.getInstance();
        auth.getCurrentUser();
        contentScroll = (NestedScrollView) findViewById(R.id.constrainlayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.progress_animation_lottie);
        supportTitle = (TextView) findViewById(R.id.support_title);
        supportDescription = (TextView) findViewById(R.id.support_description);
        portfolioList = (RecyclerView) findViewById(R.id.portfolio_recyclerview);
        // Portfolio items are laid out four per row.
        portfolioList.setLayoutManager(new GridLayoutManager(this, 4));
        portfolioList.setHasFixedSize(true);
        reviewInput = (EditText) findViewById(R.id.user_review);
        userRating = (MaterialRatingBar) findViewById(R.id.userRating);
        sendReviewButton = (Button) findViewById(R.id.review_send);
        ratingProgress1 = (ProgressBar) findViewById(R.id.ratingbar1);
        ratingProgress2 = (ProgressBar) findViewById(R.id.ratingbar2);
        ratingProgress3 = (ProgressBar) findViewById(R.id.ratingbar3);
        ratingProgress4 = (ProgressBar) findViewById(R.id.ratingbar4);
        ratingProgress5 = (ProgressBar) findViewById(R.id.ratingbar5);
        averageRating = (TextView) findViewById(R.id.avearage_rating);
        averageRatingBar = (RatingBar) findViewById(R.id.average_rating_bar);
        TextView totalRating = (TextView) findViewById(R.id.total_rating);
        reviewList = (RecyclerView) findViewById(R.id.review_recyclerview);
        reviewList.setHasFixedSize(true);
        reviewList.setLayoutManager(new LinearLayoutManager(this));
        AppUtils.setDefaultAnimator(reviewList);
        reviewList.addItemDecoration(new SimpleDividerItemDecoration(this));
        newReview = new Review();

        // bind data with ui
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("name");
        supportTitle.setText(title);

        setSupportActionBar(toolbar);
        // The toolbar title is left blank because the name is already shown in supportTitle.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_long_back);

        // get documentId for firestore requests
        loadingAnimation.setVisibility(View.VISIBLE);
        // The entry is found by its display name, so the name extra must exactly match the stored
        // name field.
        firestore
                .collection("itSupport")
                .whereEqualTo("name", title)
                .get()
                .addOnCompleteListener(new ItSupportLoadListener(this));

        findViewById(R.id.support_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone();
            }
        });

        // Reveals the rating bar, text field and send button; nothing is sent until send is
        // pressed.
        findViewById(R.id.write_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userRating.setVisibility(View.VISIBLE);
                sendReviewButton.setVisibility(View.VISIBLE);
                reviewInput.setVisibility(View.VISIBLE);
            }
        });

        sendReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String review = AppUtils.getTrimmedText(reviewInput);
                // Checks run in order: a rating above zero, then non-empty trimmed text, then a
                // signed-in user and a known document id. For example, a rating of 4 with blank
                // text only flags the text field and sends nothing.
                if (userRating.getProgress() > 0) {
                    if (TextUtils.isEmpty(review)) {
                        reviewInput.setError("write review");
                        reviewInput.requestFocus();
                        return;
                    }

                    int userRatingProgress = userRating.getProgress();
                    if (auth.getCurrentUser() == null || supportDocumentId == null) {
                        Toast.makeText(ItSupportDetailsActivity.this, "Unable to send review now", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadingAnimation.setVisibility(View.VISIBLE);
                    // Requires a signed-in user; getPhotoUrl() may return null for accounts
                    // without one.
                    final String userId = auth.getCurrentUser().getUid();
                    Uri userPhotoUrl = auth.getCurrentUser().getPhotoUrl();
                    String userImage = userPhotoUrl != null ? userPhotoUrl.toString() : null;
                    String userName = auth.getCurrentUser().getDisplayName();
                    Date currentDate = new Date();
                    newReview.setRating(userRatingProgress);
                    newReview.setReviews(review);
                    newReview.setUserimage(userImage);
                    newReview.setUsername(userName);
                    newReview.setDate(currentDate);
                    // The review document id is the user's uid, so each user holds one review per
                    // entry. Sending again replaces it, because set overwrites the whole document.
                    firestore
                            .collection("itSupport").document(supportDocumentId)
                            .collection("usersReview").document(userId)
                            .set(newReview)
                            .addOnSuccessListener(new ItSupportUpdateListener(ItSupportDetailsActivity.this))
                            .addOnFailureListener(new ItSupportReviewFailureListener(ItSupportDetailsActivity.this));
                } else {
                    // A zero rating is rejected before the text is checked at all.
                    Toast.makeText(ItSupportDetailsActivity.this, "Please add rating", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same 821 code as callPhone; a denial shows a Snackbar anchored to the scroll view
        // instead of a Toast.
        if (requestCode == 821) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Snackbar.make(contentScroll, "NEED PERMISSION TO CALL", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStart() {
        // Clears reviews before the screen becomes visible again so showReviews does not append
        // duplicates to the earlier list, then loads them again.
        if (reviews.size() > 0) {
            reviews.clear();
            // An adapter exists here because reviews only gains items in showReviews, which sets
            // one.
            reviewList.getAdapter().notifyDataSetChanged();
            // Only runs after a first load has filled reviews, since the first fill is not started
            // from here.
            firestore.collection("itSupport").document(supportDocumentId).collection("usersReview").get()
                    .addOnSuccessListener(this::showReviews).addOnFailureListener(this::showLoadError);
        }
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Appends every snapshot as a Review, then replaces the adapter with a new one over the same
     * list. It relies on the list having been cleared first so nothing is counted twice.
     */
    public void showReviews(QuerySnapshot reviewSnapshot) {
        loadingAnimation.setVisibility(View.GONE);
        for (QueryDocumentSnapshot snapshot : reviewSnapshot) {
            Review review = snapshot.toObject(Review.class);
            reviews.add(review);
        }
        ReviewsAdapter reviewsAdapter = new ReviewsAdapter(reviews);
        reviewList.setAdapter(reviewsAdapter);
    }

    /**
     * Static delegate to callPhone on the given instance.
     */
    public static void requestCall(ItSupportDetailsActivity itSupportDetailsActivity) {
        itSupportDetailsActivity.callPhone();
    }

    public static TextView getAverageRating(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.averageRating;
    }

    /**
     * Reads the support document again and passes it to ItSupportRatingListener; supportDocumentId
     * must be set first.
     */
    public static void fetchSupport(ItSupportDetailsActivity itSupportDetailsActivity) {
        itSupportDetailsActivity.firestore
                .collection("itSupport").document(itSupportDetailsActivity.supportDocumentId)
                .get()
                .addOnSuccessListener(new ItSupportRatingListener(itSupportDetailsActivity));
    }

    public static ProgressBar getRatingProgress1(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.ratingProgress1;
    }

    public static ProgressBar getRatingProgress2(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.ratingProgress2;
    }

    public static ProgressBar getRatingProgress3(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.ratingProgress3;
    }

    public static ProgressBar getRatingProgress4(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.ratingProgress4;
    }

    public static ProgressBar getRatingProgress5(ItSupportDetailsActivity itSupportDetailsActivity) {
        return itSupportDetailsActivity.ratingProgress5;
    }

    /**
     * Failure callback for the review reload in onStart; the exception itself is not shown to the
     * user.
     */
    public void showLoadError(Exception e) {
        Toast.makeText(this, "error fetching data", Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests CALL_PHONE with code 821 when it is missing; otherwise it dials the fixed number
     * directly.
     */
    public final void callPhone() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    821);
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01500000002"));
            startActivity(callIntent);
        }
    }
}
