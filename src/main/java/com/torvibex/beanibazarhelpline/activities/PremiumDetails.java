/*
 * Detail screen for one premium helpline account, reached with a location and a category name as
 * intent extras. onCreate fetches the accounts under that location and category from Firestore.
 * From the result it fills the header, badges and images and places an overview fragment in the
 * frame. Listeners for calling, reviewing, switching tabs and opening images are registered at
 * once, but they read the loaded helpline and the badge flags, so most actions do little until the
 * load succeeds. Calling goes through a runtime permission request whose answer comes back to
 * onRequestPermissionsResult.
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
import com.torvibex.beanibazarhelpline.fragments.OverviewFragment;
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

public class PremiumDetails extends AppCompatActivity implements View.OnClickListener {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public ImageView coverImage,verifiedBadge,accountTypeBadge;
    public ImageView addUserBadge;

    public TextView nameText;
    public TextView occupationText;

    public CircleImageView profileImage;
    public FloatingActionButton callButton;
    public FloatingActionButton reviewButton;
    public String phone;

    /**
     * Points at location/{location}/premiumHelplines/{category}/accounts, built from the two
     * intent extras.
     */
    public CollectionReference accountsCollection;
    public NestedScrollView mainContent;


    public Button overviewButton;
    public Button  reviewsButton;

    /**
     * Stays null until the Firestore load succeeds with at least one document, which is why
     * several listeners check it.
     */
    public Helpline helpline;
    /**
     * Set from the loaded helpline's flags and read by onClick to choose the dialog text. They
     * start false and are only ever set to true.
     */
    public boolean isVerified,isAdUser,isBasic,isStar,isBusiness;
    public FirebaseAuth auth;


    @Override
    public void onClick(View view) {
        // Handles only the two badge images registered at the end of onCreate; any other view is
        // ignored.
        switch (view.getId()){
            case R.id.details_account_type_badge:
                AboutPackageDialogFragment packageFragment = AboutPackageDialogFragment.getInstance();
                packageFragment.show(getSupportFragmentManager(),packageFragment.getTag());

                Bundle bundle = new Bundle();
                // If several package flags are true, basic is described first, then star, then
                // business. If none is true, the bundle stays empty.
                if (isBasic){
                    bundle.putString("packagename",getString(R.string.basic_badge));
                    bundle.putString("packagedesc",getString(R.string.basic_account_badge));
                    bundle.putInt("packagecolor",getResources().getColor(R.color.basic_color));
                }else if (isStar){
                    bundle.putString("packagename",getString(R.string.star_badge));
                    bundle.putString("packagedesc",getString(R.string.star_account_badge));
                    bundle.putInt("packagecolor",getResources().getColor(R.color.star_color));
                }else if (isBusiness){
                    bundle.putString("packagename",getString(R.string.business_badge));
                    bundle.putString("packagedesc",getString(R.string.business_account_badge));
                    bundle.putInt("packagecolor",getResources().getColor(R.color.business_color));
                }
                packageFragment.setArguments(bundle);

                break;

            case R.id.details_verified_badge:
                AboutPackageDialogFragment verifiedFragment = AboutPackageDialogFragment.getInstance();
                verifiedFragment.show(getSupportFragmentManager(),verifiedFragment.getTag());

                Bundle bundle1 = new Bundle();
                // Unlike the package badge, this dialog always gets arguments. When the flag is
                // false, including before the data loads, it shows the non-verified text in grey.
                if (isVerified){
                    bundle1.putString("packagename",getString(R.string.verified));
                    bundle1.putString("packagedesc",getString(R.string.verified_badge));
                    bundle1.putInt("packagecolor",getResources().getColor(R.color.verified_color));
                }else{
                    bundle1.putString("packagename",getString(R.string.non_verified));
                    bundle1.putString("packagedesc",getString(R.string.non_verifed_badge));
                    bundle1.putInt("packagecolor",getResources().getColor(R.color.greyTextColor));
                }
                verifiedFragment.setArguments(bundle1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_details);
        //for full screen view
        int version = Build.VERSION.SDK_INT;
        // Lets the window content extend past the screen's decor bounds, so the layout can draw
        // under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        auth = FirebaseAuth.getInstance();

        coverImage = findViewById(R.id.details_profile_cover);
        profileImage = findViewById(R.id.details_profile_image);
        callButton = findViewById(R.id.floating_btn_call);
        reviewButton = findViewById(R.id.floating_btn_review);
        nameText = findViewById(R.id.profileName);
        occupationText = findViewById(R.id.occupation);
        verifiedBadge = findViewById(R.id.details_verified_badge);
        addUserBadge = findViewById(R.id.details_add_user_badge);
        accountTypeBadge = findViewById(R.id.details_account_type_badge);
        overviewButton = findViewById(R.id.details_btn_overview);
        reviewsButton = findViewById(R.id.details_review_button);
        mainContent = findViewById(R.id.main_content);

        Intent intent = getIntent();
        String categoryName = intent.getStringExtra("premiumcategoryname");
        String location = intent.getStringExtra("premiumlocation");

        OverviewFragment overviewFragment = new OverviewFragment();
        ReviewsFragment reviewsFragment = new ReviewsFragment();
        // Both extras are needed to build this path, which has to lead to a collection of account
        // documents.
        accountsCollection = firestore.collection("location").document(location).collection("premiumHelplines").document(categoryName).collection("accounts");
        // The listener uses the raw OnSuccessListener type, so the result arrives as Object and is
        // cast to QuerySnapshot in the loop.
        accountsCollection.get()
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // Each document is converted in turn, so with several accounts only the
                        // last one returned stays in helpline. With none, helpline stays null and
                        // the screen keeps its empty layout.
                        for (QueryDocumentSnapshot snapshot : (QuerySnapshot) o) {
                            helpline = snapshot.toObject(Helpline.class);
                            // The document id is copied into the model so the reviews tab and the
                            // review screen can address this account.
                            helpline.setDocumentId(snapshot.getId());
                        }
                        if (helpline != null){
                            nameText.setText(helpline.getName());
                            occupationText.setText(helpline.getCategory());
                            Picasso.get()
                                    .load(helpline.getCoverimage())
                                    .fit()
                                    .centerCrop()
                                    .into(coverImage);

                            Picasso.get()
                                    .load(helpline.getImage())
                                    .placeholder(R.drawable.ic_account_circle_black_24dp)
                                    .fit()
                                    .into(profileImage);
                            // The flags are tested independently, so several can be true at once.
                            // The account badge then shows the image set last (business over star
                            // over basic), while onClick's dialog prefers basic.
                            if (helpline.getBasic()){
                                isBasic = true;
                                accountTypeBadge.setImageDrawable(getResources().getDrawable(R.drawable.ic_basic_badge));
                            }if (helpline.getStar()){
                                isStar = true;
                                accountTypeBadge.setImageResource(R.drawable.ic_star_badge);
                            }if (helpline.getBusiness()){
                                isBusiness = true;
                                accountTypeBadge.setImageResource(R.drawable.ic_bussiness_badge);
                            }if (helpline.getAdUser()){
                                isAdUser = true;
                                addUserBadge.setImageResource(R.drawable.ic_dollar_badge);
                            }if (helpline.getVerified()){
                                isVerified = true;
                                verifiedBadge.setImageResource(R.drawable.ic_verified);
                            }


                            // phone keeps its previous value, which starts as null, when the
                            // account has no phone.
                            if (helpline.getPhone() != null){
                                phone = helpline.getPhone();
                            }


                            Bundle bundle = new Bundle();
                            bundle.putString("address",helpline.getAddress());
                            bundle.putString("company",helpline.getCompany());
                            bundle.putString("about",helpline.getAbout());
                            overviewFragment.setArguments(bundle);

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("location",location);
                            bundle1.putString("category",categoryName);
                            bundle1.putString("documentid",helpline.getDocumentId());
                            // The same key, 100, is passed to ReviewWriteActivity below, so the
                            // reviews tab and the review writer get matching values.
                            bundle1.putInt("reviewKey",100);
                            reviewsFragment.setArguments(bundle1);


                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            // The overview tab is added only after the data arrives, so the tab
                            // buttons do nothing until then, because neither fragment is added
                            // yet. Replacing swaps out an overview restored after recreation, and a
                            // load that ends after the screen has stopped still places it.
                            transaction.replace(R.id.premium_Frame_layout,overviewFragment);
                            // The cost is that this transaction can be lost if the activity is
                            // recreated after its state was saved.
                            transaction.commitAllowingStateLoss();
                            // The button keeps its layout text when no review count is stored.
                            if (helpline.getReviews() != null ){
                                reviewsButton.setText("Reviews ("+helpline.getReviews()+")");
                            }
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Any failure closes the screen, because nothing on it can be shown
                        // without the account data.
                        Toast.makeText(PremiumDetails.this, "Failed to load data", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

        // The close button, like up navigation, just finishes the activity.
        findViewById(R.id.details_close_button).setOnClickListener(v -> {
            finish();
        });
        callButton.setOnClickListener(v -> {
            callPhone();
        });

        reviewButton.setOnClickListener(v -> {
           // Without a network the user gets a snackbar. With a network but no signed-in user, the
           // tap does nothing.
           if (haveAnyNetwork()){
               if (auth.getCurrentUser() != null && helpline != null){
                   Intent reviewIntent  = new  Intent(this,ReviewWriteActivity.class);
                   // helpline is null until the load succeeds, so a tap before then does nothing.
                   // The same applies to the cover and profile image taps below.
                   reviewIntent.putExtra("documentid",helpline.getDocumentId());
                   reviewIntent.putExtra("category",categoryName);
                   reviewIntent.putExtra("location",location);
                   reviewIntent.putExtra("reviewKey",100);
                   startActivity(reviewIntent);
               }
           }else{
               Snackbar.make(mainContent,"Need internet connection to give review",Snackbar.LENGTH_LONG).show();
           }
        });

        // The button styles change on every tap, but the fragment is swapped only while the
        // reviews tab is the one added, so the overview is never replaced by itself.
        overviewButton.setOnClickListener(v -> {
            overviewButton.setBackground(getResources().getDrawable(R.drawable.details_card_overview_checked));
            overviewButton.setTextColor(getResources().getColor(android.R.color.white));
            reviewsButton.setBackground(getResources().getDrawable(R.drawable.reviews_card_overview));
            reviewsButton.setTextColor(getResources().getColor(android.R.color.black));
            if (reviewsFragment.isAdded()){
                FragmentTransaction fragmentTransaction  = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.premium_Frame_layout,overviewFragment);
                fragmentTransaction.commit();
            }

        });

        reviewsButton.setOnClickListener(v -> {
            reviewsButton.setBackground(getResources().getDrawable(R.drawable.review_card_overview_checked));
            reviewsButton.setTextColor(getResources().getColor(android.R.color.white));
            overviewButton.setBackground(getResources().getDrawable(R.drawable.details_card_overview));
            overviewButton.setTextColor(getResources().getColor(android.R.color.black));
            // Mirrors the overview button: the reviews fragment goes in only while the overview is
            // showing.
            if (overviewFragment.isAdded()) {
                FragmentTransaction fragmentTransaction  = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.premium_Frame_layout,reviewsFragment);
                fragmentTransaction.commit();
            }
        });

        coverImage.setOnClickListener(v -> {
            if (helpline != null && helpline.getCoverimage() != null ){
                Intent i = new Intent(this, CoverPhotoDetails.class);
                i.putExtra("coverimageclicked",helpline.getCoverimage());
                i.putExtra("name",helpline.getName());
                startActivity(i);
            }
        });

        // Opens PhotoDetailsActivityRound with the two extras it reads: the image URL and the
        // account name.
        profileImage.setOnClickListener(v -> {
            if (helpline != null && helpline.getImage() != null ){
                Intent i = new Intent(this, PhotoDetailsActivityRound.class);
                i.putExtra("profileimageclicked",helpline.getImage());
                i.putExtra("username",helpline.getName());
                startActivity(i);
            }
        });
        // Both badges share the activity's onClick, which tells them apart by view id.
        verifiedBadge.setOnClickListener(this);
        accountTypeBadge.setOnClickListener(this);

    }
    /**
     * Without the CALL_PHONE permission this only asks for it, with request code 821.
     * onRequestPermissionsResult calls back here once the permission is granted, so the call then
     * goes ahead without a second tap.
     */
    public final void callPhone() {
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED){

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    821);
        }else{
            // ACTION_CALL dials at once instead of opening the dialer, which is why the permission
            // check is needed.
            String uri = "tel:" + phone ;
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, because the request asks for a single permission.
        if (requestCode == 821)  {
            if (grantResults.length>0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                callPhone();
            }else{
                // A denial, or an empty result from a cancelled request, only shows this snackbar;
                // no call is made.
                Snackbar.make(mainContent,"NEED PERMISSION TO CALL",Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true when any network reported as WIFI or MOBILE is connected; other network types
     * are not counted. A missing ConnectivityManager leaves the array empty, so the result is
     * false.
     */
    public boolean haveAnyNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) this.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfoArr =  {};
        if(connMgr != null) {
            netInfoArr = connMgr.getAllNetworkInfo();
        }

        boolean isWifiAvail = false;
        boolean isHaveNet = false;

        for (NetworkInfo netInfo : netInfoArr) {
            if ((netInfo.getTypeName().equalsIgnoreCase("WIFI")))
                if (netInfo.isConnected())
                    isWifiAvail |= true;
            if ((netInfo.getTypeName().equalsIgnoreCase("MOBILE")))
                if (netInfo.isConnected())
                    isHaveNet |= true;
        }
        return (isWifiAvail || isHaveNet) ? true : false;
    }




}
