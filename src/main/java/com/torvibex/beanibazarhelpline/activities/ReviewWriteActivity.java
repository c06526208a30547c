/*
 * Lets a signed-in user rate and review a helpline account and stores the review in Firestore.
 * onCreate reads the user's id, name and photo from FirebaseAuth, builds the helpline document
 * reference from intent extras, and wires the send button. A send is accepted only when the user
 * is not the helpline's own account, a network is connected, the text is non-empty and the rating
 * is above zero. The review is then written under usersReview, keyed by the user id, after which
 * the helpline's reviews field is refreshed and the screen closes.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Review;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Date;
import java.util.HashMap;

import app.common.util.helpers.AppUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReviewWriteActivity extends AppCompatActivity {

    public EditText reviewInput;

    public Button sendButton;

    public DocumentReference helplineDoc;

    /**
     * Created once in onCreate and refilled on each send, so a retry after a failed write reuses
     * the same object with fresh values.
     */
    public Review review;

    public FirebaseAuth auth;

    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    public FirebaseUser currentUser;

    public String userId;

    public String userName;

    public String userPhotoUrl;

    public ProgressBar progressBar;

    public MaterialRatingBar ratingBar;

    public ConstraintLayout contentLayout;

    /**
     * Returns true when at least one network reported by ConnectivityManager is of type WIFI or
     * MOBILE and is connected; other types are not counted, and a null manager leaves the array
     * empty, so the result is false.
     */
    public boolean haveAnyNetwork(Context context) {
        boolean mobileConnected = false;
        boolean wifiConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = new NetworkInfo[0];
        if (connectivityManager != null) {
            networkInfos = connectivityManager.getAllNetworkInfo();
        }
        for (NetworkInfo info : networkInfos) {
            if ((info.getTypeName().equalsIgnoreCase("WIFI")) && (info.isConnected()))
                wifiConnected = true;
            if ((info.getTypeName().equalsIgnoreCase("MOBILE")) && (info.isConnected()))
                mobileConnected = true;
        }

        return (mobileConnected || wifiConnected);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_write);
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();
        review = new Review();
        ratingBar = findViewById(R.id.userRating);
        progressBar = findViewById(R.id.review_progressbar);
        contentLayout = findViewById(R.id.content_main);

        ((ImageView)findViewById(R.id.reviewClosebtn)).setOnClickListener(view -> {
            finish();
        });

        reviewInput = findViewById(R.id.writeReview);

        sendButton = findViewById(R.id.sendReview);
        sendButton.setVisibility(View.VISIBLE);
        // User fields are read only here; when nobody is signed in, userId, userName and
        // userPhotoUrl all stay null.
        if (auth.getCurrentUser() != null) {
            userId = auth.getCurrentUser().getUid();
            // userPhotoUrl stays null when the signed-in account has no photo.
            userPhotoUrl = auth.getCurrentUser().getPhotoUrl() != null
                    ? auth.getCurrentUser().getPhotoUrl().toString() : null;
            userName = auth.getCurrentUser().getDisplayName();
        }
        final Intent getInfo = getIntent();
        final String helplineDocumentId = getInfo.getStringExtra("documentid");
        final String workerCategory = getInfo.getStringExtra("category");
        final String workerLocation = getInfo.getStringExtra("location");

        // Path is location/{location}/helplines/{category}/accounts/{documentid}, premiumHelplines
        // in place of helplines for reviewKey 100; every one of the
        // three extras must be non-null, or document() throws before the screen is usable.
        helplineDoc = db.collection("location")
                .document(workerLocation).collection(getInfo.getIntExtra("reviewKey", 0) == 100 ? "premiumHelplines" : "helplines")
                .document(workerCategory).collection("accounts").document(helplineDocumentId);

        sendButton.setOnClickListener(view -> {
            // The helpline document id is compared with the signed-in user's uid; a match is
            // treated as the user's own helpline, which is refused and closes the screen.
            if (!helplineDocumentId.equals(currentUser.getUid())) {
                // The rating bar's progress is taken as the rating, and 0 means no stars were
                // chosen, which the check below rejects.
                int rating = ratingBar.getProgress();
                if (haveAnyNetwork(ReviewWriteActivity.this)) {
                    String descriptive = AppUtils.getTrimmedText(reviewInput);
                    if (descriptive == null || descriptive.isEmpty() || rating == 0) {
                        Toast.makeText(ReviewWriteActivity.this, "Invalid input", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is hidden while the write runs so the same review can't be
                        // sent twice; the failure listener shows it again.
                        sendButton.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        review.setRating(rating);
                        review.setReviews(descriptive);
                        review.setUserimage(userPhotoUrl);
                        review.setUsername(userName);
                        review.setDate(new Date());
                        // Using the user id as the document id keeps one review per user per
                        // helpline; set without merge replaces an earlier review by the same user
                        // entirely.
                        helplineDoc.collection("usersReview").document(userId)
                                .set(review).addOnSuccessListener(documentReference -> {
                            // After the write succeeds, the whole usersReview collection is read
                            // so the figure stored includes this review; AppUtils.putSnapshotSize
                            // fills the map under the key reviews, and the merge keeps the
                            // helpline's other fields.
                            helplineDoc.collection("usersReview").get()
                                    .addOnSuccessListener(queryDocumentSnapshots -> {
                                        HashMap<String, Object> mapData = new HashMap<>();
                                        AppUtils.putSnapshotSize(queryDocumentSnapshots, mapData,"reviews");
                                       helplineDoc.set(mapData,SetOptions.merge());
                                    });
                            // The screen closes without waiting for the count update, which
                            // finishes in the background; if that read fails, the reviews field is
                            // left as it was.
                            Toast.makeText(ReviewWriteActivity.this, "Review submitted", Toast.LENGTH_SHORT).show();
                            finish();
                        }).addOnFailureListener(e -> {
                            sendButton.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ReviewWriteActivity.this, "Review Failed", Toast.LENGTH_SHORT).show();
                        });
                    }
                } else {
                    // Offline, nothing is written and the form stays open for another try.
                    Snackbar.make(contentLayout, "No internet connection", Snackbar.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ReviewWriteActivity.this, "You can not give review in your helpline", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
