/*
 * Shows one helpline account's profile and lets a signed-in user rate and review it, call it, view
 * its images and share it. onCreate first resolves a Firebase dynamic link; the link's query
 * parameters or the intent extras give the account id, category and location, which form the
 * Firestore path held in accountDocument. The account is read from there, and its result goes to
 * HelplineProfileLoadListener or HelplineLoadFailureListener. The call, review and image handlers
 * are attached only in that link callback. The call, share, image and badge handlers read the
 * helpline field, and the per-star count methods merge tallies back into the account document.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.StarWorkersListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.Review;
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity;
import com.torvibex.beanibazarhelpline.utils.ScreenshotUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import de.hdodenhof.circleimageview.CircleImageView;
import de.mateware.snacky.Snacky;

import app.listeners.PrivacyPolicyClickListener;
import app.listeners.ReviewSubmittedListener;
import app.listeners.ReviewSubmittedFromSectionListener;
import app.listeners.ReviewSubmittedListener2;
import app.listeners.ReviewSubmittedListener22;
import app.listeners.ReviewSubmittedListener3;
import app.listeners.HelplineLoadFailureListener;
import app.listeners.HelplineProfileLoadListener;
import app.listeners.ShareLinkCompleteListener;
import app.listeners.ReviewStatsLoadListener;
import app.listeners.ReviewFailureListener;
import app.listeners.ReviewSubmitListener;
import app.listeners.WorkerStarClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Implements View.OnClickListener so the verified and account-type badges can share one onClick,
 * which picks the dialog text by view id.
 */
public class WorkersHelplineProfile extends AppCompatActivity implements View.OnClickListener{

    /**
     * Request code for the CALL_PHONE permission. onRequestPermissionsResult matches on it before
     * it retries the call.
     */
    private static final int PERMISSION_PHONE_CALL = 821;

    public FirebaseAuth auth;
    public FirebaseUser user;

    public Toolbar toolbar;

    public FrameLayout mainContent;

    //views
    public ImageView coverImage;
    public CircleImageView profileImage;
    public TextView profileName;
    public TextView occupation;
    public ImageView addUserBadge;
    public ImageView accountTypeBadge;
    public ImageView verifiedBadge;
    public TextView address;
    public TextView company;
    public ReadMoreTextView about;
    public FloatingActionButton callButton;
    public TextView writeReview;
    public TextView sendReview;
    public TextView averageRating;
    public RatingBar averageRatingBar;
    public TextView totalRating;
    public TextView privacyPolicy;
    public EditText userReview;
    public RecyclerView reviewsRecyclerView;
    public RecyclerView recommendedRecyclerView;
    public RecyclerView helplineUpdatesRecyclerView;

    public ProgressBar ratingBar1;
    public ProgressBar ratingBar2;
    public ProgressBar ratingBar3;
    public ProgressBar ratingBar4;
    public ProgressBar ratingBar5;

    public MaterialRatingBar userRating;

    public ProgressBar progressBar;
    public TextView profileTotalRating;
    public TextView profileReviews;
    public TextView helplineUpdatesLabel;
    public List<Review> reviews = new ArrayList<>();


    public List<Object> items = new ArrayList<>();
    public List<Helpline> helplines = new ArrayList<>();


    /**
     * The account shown on screen. The call, share, cover and profile image handlers read it, and
     * so do both badge handlers. onClick returns at once while it is null.
     */
    public Helpline helpline;

    public FirebaseFirestore firestore;
    /**
     * Assigned only in the dynamic link success callback. The review send and loadReviewStats need
     * it set first.
     */
    public DocumentReference accountDocument;

    /**
     * accountId and category come from the dynamic link's query parameters, or from the intent
     * extras when there is no link.
     */
    public String accountId;
    public String category;

    /**
     * The Firestore instance is fetched at construction, so it is ready before onCreate builds any
     * document reference.
     */
    public WorkersHelplineProfile() {
        firestore = FirebaseFirestore.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);


        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen's decor bounds, so content
        // such as the cover image can draw under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // initialize views
        toolbar = findViewById(R.id.toolbar);
        mainContent = findViewById(R.id.main_content);
        ConstraintLayout profileDetailsLayout = findViewById(R.id.layout_profile_details);
        ConstraintLayout recommendedLayout = findViewById(R.id.recommended_layout);
        coverImage = findViewById(R.id.details_profile_cover);
        profileImage = findViewById(R.id.details_profile_image);
        callButton = findViewById(R.id.floating_btn_call);
        profileName = findViewById(R.id.profileName);
        occupation = findViewById(R.id.occupation);
        verifiedBadge = findViewById(R.id.details_verified_badge);
        addUserBadge = findViewById(R.id.details_add_user_badge);
        accountTypeBadge = findViewById(R.id.details_account_type_badge);
        address = findViewById(R.id.details_user_address);
        company = findViewById(R.id.details_user_company);
        about = findViewById(R.id.details_user_about);
        writeReview = findViewById(R.id.write_review);
        sendReview = findViewById(R.id.review_send);
        averageRating = findViewById(R.id.avearage_rating);
        averageRatingBar = findViewById(R.id.average_rating_bar);
        totalRating = findViewById(R.id.total_rating);
        TextView seeAllReviews = findViewById(R.id.see_all_reviews);
        privacyPolicy = findViewById(R.id.privacy_policy);
        userReview = findViewById(R.id.user_review);
        reviewsRecyclerView = findViewById(R.id.reviews_recyclerView);
        recommendedRecyclerView = findViewById(R.id.recommended_recycler_view);
        helplineUpdatesRecyclerView = findViewById(R.id.helpline_updates_recycler_view);

        ratingBar1 = findViewById(R.id.ratingbar1);
        ratingBar2 = findViewById(R.id.ratingbar2);
        ratingBar3 = findViewById(R.id.ratingbar3);
        ratingBar4 = findViewById(R.id.ratingbar4);
        ratingBar5 = findViewById(R.id.ratingbar5);
        userRating = findViewById(R.id.userRating);
        progressBar = findViewById(R.id.progress_bar);
        profileTotalRating = findViewById(R.id.profile_total_rating);
        profileReviews = findViewById(R.id.profile_reviews);
        helplineUpdatesLabel = findViewById(R.id.this_helpline_updates);

        // setSupportActionBar must run before getSupportActionBar, or the latter returns null. The
        // empty title leaves the toolbar to show only the up arrow, and onSupportNavigateUp
        // handles that arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getDynamicLink resolves asynchronously. On failure only a toast appears: accountDocument
        // stays null, the account is never read, and no call, review or image click handler is
        // attached.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(WorkersHelplineProfile.this, "Failed to load link", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {

                        String location;
                        // A null result means the activity was opened by an ordinary intent rather
                        // than a link. The same three keys are then read from the extras.
                        if (pendingDynamicLinkData == null){
                            accountId = getIntent().getStringExtra("helplineInfo");
                            category = getIntent().getStringExtra("helplineCategory");
                            location = getIntent().getStringExtra("location");
                        }else {
                            // These parameter names match the ones written by the share menu item.
                            // A shared link therefore reopens the same account, category and
                            // thana.
                            accountId = pendingDynamicLinkData.getLink().getQueryParameter("helplineInfo");
                            category = pendingDynamicLinkData.getLink().getQueryParameter("helplineCategory");
                            location = pendingDynamicLinkData.getLink().getQueryParameter("location");
                        }

                        // The account path is
                        // location/{thana}/helplines/{category}/accounts/{accountId} (thana
                        // Beanibazar when the opener names none), so both category and accountId
                        // must be set before this point or building the document reference fails.
                        accountDocument = firestore
                                .collection("location")
                                .document(location != null ? location : "Beanibazar")
                                .collection("helplines")
                                .document(category)
                                .collection("accounts")
                                .document(accountId);

                        progressBar.setVisibility(View.VISIBLE);

                        // The listener classes are given this activity, so they can fill the views
                        // and fields once the document arrives or the read fails.
                        accountDocument.get()
                                .addOnSuccessListener(new HelplineProfileLoadListener(WorkersHelplineProfile.this))
                                .addOnFailureListener(new HelplineLoadFailureListener(WorkersHelplineProfile.this));


                        // Tapping the floating button goes through makePhoneCall, which first
                        // makes sure the CALL_PHONE permission is granted.
                        callButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // give user an option to call the helpline
                                makePhoneCall();
                            }
                        });

                        // The review text box and send button stay hidden until the user taps
                        // write review or changes the star rating. Either path reveals both.
                        writeReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                userReview.setVisibility(View.VISIBLE);
                                sendReview.setVisibility(View.VISIBLE);
                            }
                        });

                        userRating.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                            @Override
                            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                                userReview.setVisibility(View.VISIBLE);
                                sendReview.setVisibility(View.VISIBLE);
                            }
                        });

                        sendReview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The keyboard is hidden before validation, so the error icon or
                                // snackbar is not covered by the soft keyboard.
                                hideKeyboard(WorkersHelplineProfile.this);

                                String review = userReview.getText().toString();

                                // A progress of zero means no stars have been picked. The send is
                                // then refused with a snackbar, and the text is not checked.
                                if (userRating.getProgress() > 0){

                                    // An empty review text marks the field with an error and
                                    // focuses it, and nothing is written.
                                    if (TextUtils.isEmpty(review)){
                                        userReview.setError("write review");
                                        userReview.requestFocus();
                                    }else {

                                        // With no connection or no signed-in user the send click
                                        // quietly does nothing, and the progress bar is never shown.
                                        if (haveAnyNetwork() && user != null){
                                            // The bar's progress value is stored as the review's
                                            // rating and also passed to ReviewSubmitListener.
                                            int rating = (int) userRating.getProgress();
                                            progressBar.setVisibility(View.VISIBLE);

                                            // The uid, photo (when there is one) and display name
                                            // are all copied into the review.
                                            String userId = user.getUid();
                                            String userImage = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null;
                                            String userName = user.getDisplayName();
                                            Date date = new Date();
                                            Review userReviewItem = new Review();
                                            userReviewItem.setRating(rating);
                                            userReviewItem.setReviews(review);
                                            userReviewItem.setUserimage(userImage);
                                            userReviewItem.setUsername(userName);
                                            userReviewItem.setDate(date);

                                            // The review document id is the user's uid, so each
                                            // user has at most one review per account. set without
                                            // merge options replaces the whole earlier review when
                                            // the same user sends again.
                                            accountDocument
                                                    .collection("usersReview")
                                                    .document(userId)
                                                    .set(userReviewItem)
                                                    .addOnSuccessListener(new ReviewSubmitListener(WorkersHelplineProfile.this, rating))
                                                    .addOnFailureListener(new ReviewFailureListener(WorkersHelplineProfile.this));
                                        }
                                    }
                                }else {
                                    // Shown when the rating bar's progress is zero. It uses the
                                    // basic color and a close icon.
                                    Snacky.builder().setActivity(WorkersHelplineProfile.this).setDuration(Snackbar.LENGTH_SHORT)
                                            .setBackgroundColor(getResources().getColor(R.color.basic_color))
                                            .setText("Please add rating")
                                            .setIcon(getResources().getDrawable(R.drawable.ic_close_black_24dp))
                                            .build().show();
                                }
                            }
                        });

                        // The privacy policy link is handled by PrivacyPolicyClickListener, which
                        // is given this activity.
                        privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(WorkersHelplineProfile.this));

                        coverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The full-size viewer opens only when a cover image URL exists.
                                // A tap before helpline has loaded does nothing.
                                if (helpline != null && helpline.getCoverimage() != null && !helpline.getCoverimage().isEmpty()){
                                    Intent coverIntent = new Intent(WorkersHelplineProfile.this, PhotoDetailsActivity.class);
                                    coverIntent.putExtra("imageurl", helpline.getCoverimage());
                                    startActivity(coverIntent);
                                }
                            }
                        });

                        // Opens the profile image in PhotoDetailsActivity under the imageurl
                        // extra, but only for a non-empty URL.
                        profileImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (helpline.getImage() != null && !helpline.getImage().isEmpty()){
                                    Intent profileImageIntent = new Intent(WorkersHelplineProfile.this, PhotoDetailsActivity.class);
                                    profileImageIntent.putExtra("imageurl", helpline.getImage());
                                    startActivity(profileImageIntent);
                                }
                            }
                        });
                    }
                });

        // The badge listeners are attached outside the link callback, so they work even when the
        // link fails. onClick ignores taps until helpline is set.
        verifiedBadge.setOnClickListener(this);
        accountTypeBadge.setOnClickListener(this);
    }

    /**
     * Counts this document's usersReview entries whose rating equals 5 and merges the count into
     * the document as "5_star". SetOptions.merge keeps every other field. For example, three
     * five-star reviews write {"5_star": 3}. After the write, ReviewSubmittedListener3 is given
     * this activity. A failed query writes nothing, because only a success listener is attached.
     */
    public final void updateFiveStarCount(final DocumentReference document) {
        document.collection("usersReview")
                .whereEqualTo("rating", 5)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        int five_star = snapshot.size();
                        Map<String, Object> reviewCounts = new HashMap<>();
                        reviewCounts.put("5_star", five_star);
                        document.set(reviewCounts, SetOptions.merge())
                                .addOnSuccessListener(new ReviewSubmittedListener3(WorkersHelplineProfile.this));
                    }
                });
    }

    /**
     * Same query and merge as the five-star version, for rating 4 and field "4_star".
     * ReviewSubmittedListener22 runs after the write succeeds.
     */
    public final void updateFourStarCount(final DocumentReference document) {
        document.collection("usersReview")
                .whereEqualTo("rating", 4)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        int four_star = snapshot.size();
                        Map<String, Object> reviewCounts = new HashMap<>();
                        reviewCounts.put("4_star", four_star);
                        document.set(reviewCounts, SetOptions.merge())
                                .addOnSuccessListener(new ReviewSubmittedListener22(WorkersHelplineProfile.this));
                    }
                });
    }

    /**
     * Counts rating 3 reviews into "3_star" with a merge write, then hands off to
     * ReviewSubmittedListener2.
     */
    public final void updateThreeStarCount(final DocumentReference document) {
        document.collection("usersReview")
                .whereEqualTo("rating", 3)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        int three_star = snapshot.size();
                        Map<String, Object> reviewCounts = new HashMap<>();
                        reviewCounts.put("3_star", three_star);
                        document.set(reviewCounts, SetOptions.merge())
                                .addOnSuccessListener(new ReviewSubmittedListener2(WorkersHelplineProfile.this));
                    }
                });
    }

    /**
     * Counts rating 2 reviews into "2_star" with a merge write, then hands off to
     * ReviewSubmittedFromSectionListener.
     */
    public final void updateTwoStarCount(final DocumentReference document) {
        document.collection("usersReview")
                .whereEqualTo("rating", 2)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        int two_star = snapshot.size();
                        Map<String, Object> reviewCounts = new HashMap<>();
                        reviewCounts.put("2_star", two_star);
                        document.set(reviewCounts, SetOptions.merge())
                                .addOnSuccessListener(new ReviewSubmittedFromSectionListener(WorkersHelplineProfile.this));
                    }
                });
    }

    /**
     * Counts rating 1 reviews into "1_star" with a merge write, then hands off to
     * ReviewSubmittedListener. A zero count is still written, so the field reads 0 instead of
     * being absent.
     */
    public final void updateOneStarCount(final DocumentReference document) {
        document.collection("usersReview")
                .whereEqualTo("rating", 1)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        int one_star = snapshot.size();
                        Map<String, Object> reviewCounts = new HashMap<>();
                        reviewCounts.put("1_star", one_star);
                        document.set(reviewCounts, SetOptions.merge())
                                .addOnSuccessListener(new ReviewSubmittedListener(WorkersHelplineProfile.this));
                    }
                });
    }

    /**
     * Converts each result to a Helpline and copies in the snapshot id, which is not part of the
     * document body. Items are appended to the helplines list, which is never cleared here, so a
     * second call adds to the earlier items. A new StarWorkersListAdapter replaces the old one on
     * each call, and taps on its items go to WorkerStarClickListener.
     */
    public void showRecommendedHelplines(QuerySnapshot queryDocumentSnapshots){

        for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots){
            Helpline recommendedItem = snapshot.toObject(Helpline.class);
            recommendedItem.setDocumentId(snapshot.getId());
            helplines.add(recommendedItem);
        }

        StarWorkersListAdapter recommendedAdapter = new StarWorkersListAdapter(helplines);
        recommendedAdapter.setOnItemStarClickListener(new WorkerStarClickListener(this));
        recommendedRecyclerView.setAdapter(recommendedAdapter);
    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE (case ignored) is connected.
     * A missing ConnectivityManager leaves the array empty and gives false. Other network types,
     * such as ethernet, never count.
     */
    public boolean haveAnyNetwork(){
        boolean mobileDataConnection = false;
        boolean wifiConnection = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] allNetworks = new NetworkInfo[0];

        if (connectivityManager != null){
            allNetworks = connectivityManager.getAllNetworkInfo();
        }

        for (NetworkInfo networkInfo : allNetworks){
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")){
                if (networkInfo.isConnected()){
                    wifiConnection = true;
                }
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")){
                if (networkInfo.isConnected()){
                    mobileDataConnection = true;
                }
            }
        }

        return mobileDataConnection || wifiConnection;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share and report items that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.details_popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case R.id.share_helpline:


                // Reads the loaded helpline. The local category shadows the field of the same name
                // and comes from the helpline itself, not from the opening link.
                String helplineId = helpline.getDocumentId();
                String category = helpline.getCategory();

                // Builds a deep link whose helplineInfo, helplineCategory and location parameters
                // are the ones onCreate reads back. The location parameter is the helpline's
                // thana.
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("http")
                        .authority("app.example")
                        .appendPath("helplines")
                        .appendQueryParameter("helplineInfo", helplineId)
                        .appendQueryParameter("helplineCategory", category)
                        .appendQueryParameter("location", helpline.getThana());

                Uri deepLink = builder.build();

                // The long dynamic link carries title, description and image preview tags. The
                // image URL is left null when the helpline has no image.
                Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(deepLink)
                        .setDomainUriPrefix("https://links.app.example/")
                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(helpline.getName())
                                .setDescription(helpline.getAbout())
                                .setImageUrl(helpline.getImage() != null ? Uri.parse(helpline.getImage()) : null)
                                .build())
                        .buildDynamicLink()
                        .getUri();

                // The long link is shortened by the Firebase service. ShareLinkCompleteListener
                // receives the completed task, success or failure.
                FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLongLink(dynamicLinkUri)
                        .buildShortDynamicLink()
                        .addOnCompleteListener(new ShareLinkCompleteListener(this));
                return true;

            case R.id.report_helpline:

                // Reporting only shows a toast. It sends nothing and stays on the screen.
                Toast.makeText(this, "To report a helpline please contact.", Toast.LENGTH_SHORT).show();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this activity instead of building a parent task, so the user goes
        // back to whatever opened it.
        finish();
        return true;
    }

    /**
     * Takes a screenshot of mainContent and writes it as a PNG into the app's external pictures
     * directory under a fixed name, so each call overwrites the previous file. The quality
     * argument has no effect on PNG, which is lossless. Returns null if writing fails.
     */
    public Uri getLocalBitmapUri() {

        Bitmap bmpUri = ScreenshotUtils.getScreenShot(mainContent);

        Uri shareImage = null;

        try {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_offer_image.png");

            FileOutputStream output = new FileOutputStream(file);
            bmpUri.compress(Bitmap.CompressFormat.PNG, 90, output);
            output.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // The authority string must match the FileProvider declared for this app, or
                // getUriForFile throws.
                shareImage = FileProvider.getUriForFile(this, "com.torvibex.beanibazarhelpline.fileprovider", file);
            }else {
                shareImage = Uri.fromFile(file);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return shareImage;

    }

    /**
     * Static so any activity can use it. The window token comes from the content root, so it works
     * whichever view holds focus. Without a content view it does nothing.
     */
    public static void hideKeyboard(Activity activity)
    {
        View view = activity.findViewById(android.R.id.content);
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case PERMISSION_PHONE_CALL :
                // An empty results array, as when the request is cancelled, is treated like a
                // denial. On a grant makePhoneCall runs again and now reaches the dial branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    makePhoneCall();
                }else {
                    Snackbar.make(mainContent, "NEED PERMISSION TO CALL", Snackbar.LENGTH_LONG)
                            .show();
                }
        }
    }

    /**
     * Without the permission it only requests it and returns; the call is retried from
     * onRequestPermissionsResult. With the permission, ACTION_CALL dials the helpline's phone
     * number directly, with no dialer confirmation step.
     */
    public final void makePhoneCall() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_PHONE_CALL);
        } else {
            String call = "tel:" + helpline.getPhone();
            Intent phoneCall = new Intent(Intent.ACTION_CALL, Uri.parse(call));
            startActivity(phoneCall);
        }
    }

    // Reloads the helpline account to refresh its rating summary
    public static void loadReviewStats(WorkersHelplineProfile profile) {
        // accountDocument must already be set by the dynamic link callback. The snapshot is handed
        // to ReviewStatsLoadListener, and a failed read is not handled.
        profile.accountDocument.get().addOnSuccessListener(new ReviewStatsLoadListener(profile));
    }

    @Override
    public void onClick(View view) {

        if (helpline == null) {
            return;
        }

        switch (view.getId()){

            case R.id.details_verified_badge:

                // show() commits the fragment transaction asynchronously, so the arguments set a
                // few lines later are in place before the dialog is created.
                AboutPackageDialogFragment packageDialogFragment = AboutPackageDialogFragment.getInstance();
                packageDialogFragment.show(getSupportFragmentManager(), packageDialogFragment.getTag());

                Bundle verifiedBundle = new Bundle();
                // A verified account gets the verified name, description and color. Any other
                // account gets the non-verified text in grey.
                if (helpline.getVerified()){
                    verifiedBundle.putString("packagename", getString(R.string.verified));
                    verifiedBundle.putString("packagedesc", getString(R.string.verified_badge));
                    verifiedBundle.putInt("packagecolor", getResources().getColor(R.color.verified_color));
                }else {
                    verifiedBundle.putString("packagename", getString(R.string.non_verified));
                    verifiedBundle.putString("packagedesc", getString(R.string.non_verifed_badge));
                    verifiedBundle.putInt("packagecolor", getResources().getColor(R.color.greyTextColor));
                }
                packageDialogFragment.setArguments(verifiedBundle);

                break;

            case R.id.details_account_type_badge:

                AboutPackageDialogFragment packageDialogFragment2 = AboutPackageDialogFragment.getInstance();
                packageDialogFragment2.show(getSupportFragmentManager(), packageDialogFragment2.getTag());

                Bundle packageBundle = new Bundle();
                // The first true flag wins, in the order basic, star, business. For example, an
                // account with both basic and star set shows the basic badge text. With none set
                // the bundle stays empty, and the dialog gets no package name, description or
                // color.
                if (helpline.getBasic()){
                    packageBundle.putString("packagename", getString(R.string.basic_badge));
                    packageBundle.putString("packagedesc", getString(R.string.basic_account_badge));
                    packageBundle.putInt("packagecolor", getResources().getColor(R.color.basic_color));
                }else if (helpline.getStar()){
                    packageBundle.putString("packagename", getString(R.string.star_badge));
                    packageBundle.putString("packagedesc", getString(R.string.star_account_badge));
                    packageBundle.putInt("packagecolor", getResources().getColor(R.color.star_color));
                }else if (helpline.getBusiness()){
                    packageBundle.putString("packagename", getString(R.string.business_badge));
                    packageBundle.putString("packagedesc", getString(R.string.business_account_badge));
                    packageBundle.putInt("packagecolor", getResources().getColor(R.color.business_color));
                }
                packageDialogFragment2.setArguments(packageBundle);

                break;
        }
    }
}
