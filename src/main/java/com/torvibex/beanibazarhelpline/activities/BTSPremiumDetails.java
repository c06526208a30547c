/*
 * Shows one premium helpline account. onCreate reads a location and a category from the launching
 * intent, queries the Firestore accounts stored under them, and fills the header, badges and phone
 * number from the result. Once data arrives, it passes address, company and about text to the
 * overview fragment, and location, category and document id to the reviews fragment, then puts the
 * overview in the frame; two tab buttons swap between them. The fields helpline, phone and the is*
 * flags are written by the query callback and read later by click handlers, so taps before the
 * load ends see null or false.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.fragments.ReviewsFragment;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class BTSPremiumDetails extends AppCompatActivity implements
        View.OnClickListener{

    /**
     * Request code that links the permission request in callPhone to the check in
     * onRequestPermissionsResult; results with any other code are ignored there.
     */
    private static final int RESULT_PHONE_CALL = 821;
    public ImageView coverImage,  verifiedBadge, addUserBadge, accountTypeBadge;
    public CircleImageView profileImage;
    public FloatingActionButton callFab, reviewFab;
    public TextView profileNameText;
    public TextView occupationText;
    public NestedScrollView contentScroll;
    /**
     * Account on screen; it stays null until the query callback sets it, which is why the click
     * handlers check it first.
     */
    public Helpline helpline;
    public Button overviewButton, reviewButton;
    /**
     * Number dialed by callPhone; it is set only when the loaded account has a phone.
     */
    public String phone;
    public CollectionReference collectionRef;
    /**
     * Badge flags set by the query callback and read by onClick to choose the dialog text; they
     * stay false until data arrives.
     */
    public boolean isAdUser, isVerified,isBasic;
    public boolean isStar, isBusiness;
    /**
     * Read by the review FAB, which acts only for a signed-in user.
     */
    public FirebaseAuth auth;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();


    /**
     * Returns true when any Wi-Fi or mobile network reported by the connectivity service is
     * connected. If the service is unavailable, the array stays empty, the loop runs zero times
     * and the result is false. Other network types are not counted because only the WIFI and
     * MOBILE type names are checked.
     */
    public boolean haveAnyNetwork(){
        ConnectivityManager manager = (ConnectivityManager)getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = new NetworkInfo[0];
        if (manager != null) {
            info = manager.getAllNetworkInfo();
        }
        boolean wifiNetwork = false,mobileNetwork = false;

        for (NetworkInfo netInfo : info ) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI")){
                if (netInfo.isConnected()){
                    wifiNetwork = true;
                }
            }
        if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")){
            if (netInfo.isConnected()){
                mobileNetwork = true;
            }
        }

        }
        return mobileNetwork || wifiNetwork;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_details);
        int sdk = Build.VERSION.SDK_INT;
        // Lets the window extend past the screen edges, including behind the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                , WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        auth = FirebaseAuth.getInstance();

        coverImage = findViewById(R.id.details_profile_cover);
        profileImage = findViewById(R.id.details_profile_image);
        callFab = findViewById(R.id.floating_btn_call);
        reviewFab = findViewById(R.id.floating_btn_review);
        profileNameText = findViewById(R.id.profileName);
        occupationText = findViewById(R.id.occupation);
        verifiedBadge = findViewById(R.id.details_verified_badge);
        addUserBadge = findViewById(R.id.details_add_user_badge);
        accountTypeBadge = findViewById(R.id.details_account_type_badge);
        overviewButton = findViewById(R.id.details_btn_overview);
        reviewButton = findViewById(R.id.details_review_button);
        contentScroll = findViewById(R.id.main_content);

        // Both extras name Firestore documents in the path built below, and both are also passed
        // on to the reviews fragment and the review screen.
        Intent intent = getIntent();
        String categoryName = intent.getStringExtra("premiumcategoryname");
        String location = intent.getStringExtra("premiumlocation");

        // Each fragment is created once per onCreate and reused by the tab buttons, so swaps move
        // the same instances with the same arguments in and out of the frame.
        final btsoverview_fragment overviewFragment = new btsoverview_fragment();
        final ReviewsFragment reviewsFragment = new ReviewsFragment();


        // The path is location/{location}/premiumHelplines/{category}/accounts; for example,
        // location "Beanibazar" and category "Doctor" read every account under that category
        // document.
        collectionRef = firestore.collection("location").document(location).
                collection("premiumHelplines").document(categoryName).collection("accounts");

        collectionRef.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // Each document overwrites helpline, so with several accounts the last one
                        // in the result is shown; with none, helpline keeps its earlier value and
                        // the block below is skipped while that is null.
                        for (QueryDocumentSnapshot doc : queryDocumentSnapshots) {
                            helpline = doc.toObject(Helpline.class);
                            helpline.setDocumentId(doc.getId());
                        }
                        if (helpline != null) {
                            profileNameText.setText(helpline.getName());
                            occupationText.setText(helpline.getCategory());

                            Picasso.get().load(helpline.getCoverimage())
                                    .fit()
                                    .centerCrop()
                                    .into(coverImage);
                            Picasso.get().load(helpline.getImage())
                                    .placeholder(R.drawable.ic_account_circle_black_24dp)
                                    .fit().into(profileImage);


                            // All three type checks run and each match overwrites the same badge
                            // image, so when several flags are true, business wins over star and
                            // star wins over basic.
                            if (helpline.getBasic()) {
                                isBasic = true;
                                accountTypeBadge.setImageDrawable(getResources().getDrawable(R.drawable.ic_basic_badge));

                            }
                            if (helpline.getStar()) {
                                isStar = true;
                                accountTypeBadge.setImageResource(R.drawable.ic_star_badge);
                            }

                            if (helpline.getBusiness()) {
                                isBusiness = true;
                                accountTypeBadge.setImageResource(R.drawable.ic_bussiness_badge);
                            }

                            if (helpline.getAdUser()) {
                                isAdUser = true;
                                addUserBadge.setImageResource(R.drawable.ic_dollar_badge);
                            }
                            if (helpline.getVerified()) {
                                isVerified = true;
                                verifiedBadge.setImageResource(R.drawable.ic_verified);
                            }

                            // Leaves phone unchanged when the account has no number.
                            if (helpline.getPhone() != null) {
                                phone = helpline.getPhone();
                            }


                            Bundle phoneBundle = new Bundle();

                            phoneBundle.putString("address", helpline.getAddress());
                            phoneBundle.putString("company", helpline.getCompany());
                            phoneBundle.putString("about", helpline.getAbout());
                            // Arguments are attached before the transaction below adds the
                            // fragment, so the overview has its text when it is created.
                            overviewFragment.setArguments(phoneBundle);

                            Bundle bundle = new Bundle();
                            bundle.putString("location", location);
                            bundle.putString("category", categoryName);
                            bundle.putString("documentid", helpline.getDocumentId());
                            // reviewKey 100 is the same value the review FAB passes to
                            // ReviewWriteActivity.
                            bundle.putInt("reviewKey", 100);

                            reviewsFragment.setArguments(bundle);

                            // The overview fragment is added only after data arrives, so the tab
                            // buttons do nothing until then because neither fragment is added yet.
                            // Replacing swaps out an overview restored after recreation, and a load
                            // that ends after the screen has stopped still places it.
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.premium_Frame_layout, overviewFragment);
                            transaction.commitAllowingStateLoss();

                            // Shows the count, for example "Reviews (12)"; when the count is null,
                            // the label keeps its layout text.
                            if (helpline.getReviews() != null){
                                reviewButton.setText(new StringBuilder("Reviews (")
                                        .append(helpline.getReviews()).append(")").toString());
                            }

                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(BTSPremiumDetails.this,
                                "Failed to load data",
                                Toast.LENGTH_SHORT).show();
                        // Any query failure closes the screen after the toast, so the user is
                        // returned to the previous screen.
                        finish();
                    }
                });



        // The close button ends the activity, the same as navigating up.
        findViewById(R.id.details_close_button).setOnClickListener(view -> finish());

        callFab.setOnClickListener(view -> callPhone());

        reviewFab.setOnClickListener(view -> {
            // open the screen for writing a review
            if (haveAnyNetwork()) {
                // With a network but no signed-in user, or before the account loads, the tap does
                // nothing and shows no message.
                if (auth.getCurrentUser() != null && helpline != null) {

                    Intent review = new Intent(BTSPremiumDetails.this, ReviewWriteActivity.class);
                    review.putExtra("documentid", helpline.getDocumentId());
                    review.putExtra("category", categoryName);
                    review.putExtra("location", location);
                    review.putExtra("reviewKey", 100);
                    startActivity(review);
                }

            }else {
                Snackbar.make(contentScroll, "Need internet connection to give review",
                        Snackbar.LENGTH_LONG).show();
            }
        });


        // Both buttons are restyled on every tap, but fragments are swapped only while reviews are
        // in the frame, so a tap while the overview shows changes only colors.
        overviewButton.setOnClickListener(view -> {
            overviewButton.setBackground(getResources().getDrawable(R.drawable.details_card_overview_checked));
            overviewButton.setTextColor(getResources().getColor(android.R.color.white));



            reviewButton.setBackground(getResources().getDrawable(R.drawable.reviews_card_overview));
            reviewButton.setTextColor(getResources().getColor(android.R.color.black));

            if (reviewsFragment.isAdded()) { // if the fragment is already in container
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.premium_Frame_layout, overviewFragment);
                transaction.commit();
            }
        });
        // Mirror of the overview tab: reviews are swapped in only while the overview is in the
        // frame.
        reviewButton.setOnClickListener(view -> {

            reviewButton.setBackground(getResources().getDrawable(R.drawable.review_card_overview_checked));
            reviewButton.setTextColor(getResources().getColor(android.R.color.white));



            overviewButton.setBackground(getResources().getDrawable(R.drawable.details_card_overview));
            overviewButton.setTextColor(getResources().getColor(android.R.color.black));


            if (overviewFragment.isAdded()){
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.premium_Frame_layout,reviewsFragment);
                transaction.commit();
            }
        });


        // Opens the cover full screen; coverimageclicked and name are the extra keys
        // CoverPhotoDetails reads.
        coverImage.setOnClickListener(view -> {
            if (helpline != null && helpline.getCoverimage() != null){
                Intent coverImageDetails = new Intent(BTSPremiumDetails.this, CoverPhotoDetails.class);
                coverImageDetails.putExtra("coverimageclicked", helpline.getCoverimage());
                coverImageDetails.putExtra("name", helpline.getName());
                startActivity(coverImageDetails);
            }
        });

        // Opens the profile image; nothing happens until the account has loaded and has an image.
        profileImage.setOnClickListener(view -> {
            if (helpline != null && helpline.getImage() != null){
                Intent coverImageDetails = new Intent(BTSPremiumDetails.this, PhotoDetailsActivityRound.class);
                coverImageDetails.putExtra("profileimageclicked", helpline.getImage());
                coverImageDetails.putExtra("username", helpline.getName());
                startActivity(coverImageDetails);
            }
        });

        // Both badges go to onClick, which tells them apart by view id.
        verifiedBadge.setOnClickListener(this);
        accountTypeBadge.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RESULT_PHONE_CALL) {
            // When permission is granted, callPhone runs again, now finds the permission held, and
            // dials. A denial, or an empty result array from an interrupted request, shows a
            // snackbar instead.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                callPhone();

            } else {
                Snackbar.make(contentScroll, "NEED PERMISSION TO CALL"
                        , Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Dials phone directly with ACTION_CALL when CALL_PHONE is held. Otherwise it only requests
     * the permission, and dialing resumes from onRequestPermissionsResult after a grant.
     */
    public final void callPhone() {
        if (ContextCompat.checkSelfPermission(BTSPremiumDetails.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BTSPremiumDetails.this,
                    new String[]{Manifest.permission.CALL_PHONE}, RESULT_PHONE_CALL);
        } else {
            // Builds a tel: URI from the stored number, for example "tel:" plus "123" gives
            // "tel:123".
            String text = new StringBuilder("tel:").append(phone).toString();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(text));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Both cases show the same package dialog and differ only in the bundle of name,
        // description and color attached to it.
        switch (view.getId()){
            case R.id.details_account_type_badge:
                AboutPackageDialogFragment dialogFragment =
                        AboutPackageDialogFragment.getInstance();
                dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());

                Bundle bundle = new Bundle();

                // Basic is checked first, then star, then business; when no flag is set, the
                // bundle stays empty.
                if (isBasic){
                    bundle.putString("packagename", getString(R.string.basic_badge));
                    bundle.putString("packagedesc", getString(R.string.basic_account_badge));
                    bundle.putInt("packagecolor", getResources().getColor(R.color.basic_color));
                }else if (isStar){
                    bundle.putString("packagename", getString(R.string.star_badge));
                    bundle.putString("packagedesc", getString(R.string.star_account_badge));
                    bundle.putInt("packagecolor", getResources().getColor(R.color.star_color));

                }else if (isBusiness){
                    bundle.putString("packagename", getString(R.string.business_badge));
                    bundle.putString("packagedesc", getString(R.string.business_account_badge));
                    bundle.putInt("packagecolor", getResources().getColor(R.color.business_color));

                }

                dialogFragment.setArguments(bundle);


                break;
            case  R.id.details_verified_badge:

                AboutPackageDialogFragment fragment =
                        AboutPackageDialogFragment.getInstance();
                fragment.show(getSupportFragmentManager(), fragment.getTag());

                Bundle bundle1 = new Bundle();

                // The verified badge always gets text: either the verified text, or the
                // non-verified text in grey.
                if (isVerified){
                    bundle1.putString("packagename", getString(R.string.verified));
                    bundle1.putString("packagedesc", getString(R.string.verified_badge));
                    bundle1.putInt("packagecolor", getResources().getColor(R.color.verified_color));
                }else {
                    bundle1.putString("packagename", getString(R.string.non_verified));
                    bundle1.putString("packagedesc", getString(R.string.non_verifed_badge));
                    bundle1.putInt("packagecolor", getResources().getColor(R.color.greyTextColor));

                }
                fragment.setArguments(bundle1);



                break;

        }
    }
}
