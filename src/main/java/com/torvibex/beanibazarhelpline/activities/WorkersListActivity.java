/*
 * Lists the helpline accounts of one category in one location, split into three horizontal rows
 * for star, business and basic accounts. onCreate builds the accounts collection reference from
 * the categoryname and location extras, then starts four independent Firestore reads. One
 * unfiltered read decides whether the empty-state layout appears; each of the other three reads
 * fills the list for one flag, attaches a new adapter and shows its card only when results
 * arrived. Row clicks come back through the three adapter listener interfaces and all end in
 * openHelplineProfile, while the three more buttons open ExpandedWorkerList with a flag extra for
 * their row.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.BusinessWorkersListAdapter;
import com.torvibex.beanibazarhelpline.adapters.StarWorkersListAdapter;
import com.torvibex.beanibazarhelpline.adapters.WorkerProfileListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

import app.common.util.helpers.AppUtils;

public class WorkersListActivity extends AppCompatActivity
        implements WorkerProfileListAdapter.OnItemStarClickListener, StarWorkersListAdapter.OnItemStarClickListener,
        BusinessWorkersListAdapter.OnItemBusinessClickListener
{

    public RecyclerView starRecycler;

    public RecyclerView basicRecycler;

    public RecyclerView companyRecycler;

    /**
     * Filled only by the star query; starItemCLick indexes this same list, so a position matches
     * the row that was shown.
     */
    public List<Helpline> starHelplines;

    public List<Helpline> basicHelplines;

    public List<Helpline> businessHelplines;

    public StarWorkersListAdapter starAdapter;

    public BusinessWorkersListAdapter businessAdapter;

    public WorkerProfileListAdapter workerAdapter;

    public TextView basicMoreBtn;

    public TextView starMoreBtn;

    public TextView companyMoreBtn;

    public CardView basicCard;

    public CardView starCard;

    public CardView companyCard;

    public LottieAnimationView progressAnimation;

    public NestedScrollView contentScroll;

    /**
     * location and categoryName come from the launching intent and are passed on unchanged to
     * every screen opened from here.
     */
    public String location;

    public String categoryName;

    public ConstraintLayout noDataLayout;

    public CollectionReference helplinesRef;

    public FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workers_list);

        companyCard = findViewById(R.id.companyCardView);
        starCard = findViewById(R.id.starCardView);
        basicCard = findViewById(R.id.basicCardView);
        companyMoreBtn = findViewById(R.id.recyclerViewCompanyMoreBtn);
        starMoreBtn = findViewById(R.id.recyclerViewMoreBtn);
        basicMoreBtn = findViewById(R.id.recyclerViewBasicMoreBtn);
        starRecycler = findViewById(R.id.star_recycler_view);
        basicRecycler = findViewById(R.id.basic_recycler_view);
        companyRecycler = findViewById(R.id.company_recycler_view);
        progressAnimation = findViewById(R.id.progress_animation_lottie);
        contentScroll = findViewById(R.id.content_list);
        noDataLayout = findViewById(R.id.no_data_layout);

        final Intent categoryInfo = getIntent();
        categoryName = categoryInfo.getStringExtra("categoryname");
        location = categoryInfo.getStringExtra("location");
        // The title is set only when a category was passed; the up arrow is enabled in every case
        // and is handled by onSupportNavigateUp.
        if (categoryName != null)
            getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Without a category no collection reference is built. helplinesRef is then null, and the
        // queries below are skipped.
        if (categoryName != null) {
            // Only the helplines branch of the location document is read here, never
            // premiumHelplines.
            helplinesRef = db.collection("location")
                    .document(location).collection("helplines")
                    .document(categoryName).collection("accounts");
        }
        // The lists are new and empty here, so each card starts hidden and is shown only after its
        // query returns at least one document.
        starHelplines = new ArrayList<>();
        if (starHelplines.isEmpty()) {
            starCard.setVisibility(View.GONE);
        }
        starRecycler.setHasFixedSize(true);
        // Each recycler gets its own LinearLayoutManager, because a layout manager can be attached
        // to only one RecyclerView; all three scroll horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        starRecycler.setLayoutManager(manager);
        starRecycler.setItemAnimator(new DefaultItemAnimator());

        basicHelplines = new ArrayList<>();
        if (basicHelplines.isEmpty()) {
            basicCard.setVisibility(View.GONE);
        }
        basicRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        basicRecycler.setLayoutManager(linearLayoutManager);
        basicRecycler.setItemAnimator(new DefaultItemAnimator());

        businessHelplines = new ArrayList<>();
        if (businessHelplines.isEmpty()) {
            companyCard.setVisibility(View.GONE);
        }
        companyRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        companyRecycler.setLayoutManager(linearLayoutManager1);

        AppUtils.setDefaultAnimator(companyRecycler);

        // The progress animation is hidden by whichever read succeeds first; if every read fails,
        // it stays visible.
        progressAnimation.setVisibility(View.VISIBLE);
        // This unfiltered read only decides between content and the empty-state layout; its
        // documents are not added to any list. A document with none of the three flags therefore
        // counts as data here yet appears in no row, so the screen can show no cards and no
        // empty-state layout at the same time.
        if (helplinesRef != null) helplinesRef.get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                progressAnimation.setVisibility(View.GONE);
                if (task.getResult().isEmpty()) {
                    contentScroll.setBackgroundColor(getResources().getColor(R.color.intro_status_bar));
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                }
            }
        });

        if (starHelplines.size() > 0 || basicHelplines.size() > 0 || businessHelplines.size() > 0) {
            starHelplines.clear();
            basicHelplines.clear();
            businessHelplines.clear();
        }
        if (starHelplines.isEmpty()) {
            if (helplinesRef != null) {
                // Each flag read runs on the same collection, so a document with more than one
                // flag set to true appears in each matching row.
                Query starQuery = helplinesRef;
                starQuery.whereEqualTo("star", true).get()
                        .addOnSuccessListener(queryDocumentSnapshots -> {
                            for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                                Helpline helpline = queryDocumentSnapshot.toObject(Helpline.class);
                                // The Firestore document id is stored on the model because
                                // openHelplineProfile passes it to the profile screen.
                                helpline.setDocumentId(queryDocumentSnapshot.getId());
                                starHelplines.add(helpline);
                            }
                            if (starHelplines.isEmpty()) {
                                starCard.setVisibility(View.GONE);
                            } else {
                                starCard.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built on every result, and this activity is
                            // registered as its click listener, so clicks on a star row reach
                            // starItemCLick.
                            starAdapter = new StarWorkersListAdapter(starHelplines);
                            starRecycler.setAdapter(starAdapter);
                            starAdapter.setOnItemStarClickListener(this);
                            progressAnimation.setVisibility(View.GONE);
                        });
            }
        }
        if (businessHelplines.isEmpty()) {
            if (helplinesRef != null) {
                Query businessQuery = helplinesRef;
                // Business accounts are found by the business field, while the more button for
                // this row sends the extra company.
                businessQuery.whereEqualTo("business", true).get().addOnSuccessListener(queryDocumentSnapshots -> {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                        Helpline helpline = queryDocumentSnapshot.toObject(Helpline.class);
                        helpline.setDocumentId(queryDocumentSnapshot.getId());
                        businessHelplines.add(helpline);
                    }
                    if (businessHelplines.isEmpty()) {
                        companyCard.setVisibility(View.GONE);
                    } else {
                        companyCard.setVisibility(View.VISIBLE);
                    }
                    businessAdapter = new BusinessWorkersListAdapter(businessHelplines);
                    companyRecycler.setAdapter(businessAdapter);
                    businessAdapter.setOnItemBusinessClickListener(WorkersListActivity.this);
                    progressAnimation.setVisibility(View.GONE);
                });
            }
        }
        if (basicHelplines.isEmpty()) {
            if (helplinesRef != null) {
                Query basicQuery = helplinesRef;
                basicQuery.whereEqualTo("basic", true).get().addOnSuccessListener(queryDocumentSnapshots -> {
                    for (QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                        Helpline helpline = queryDocumentSnapshot.toObject(Helpline.class);
                        helpline.setDocumentId(queryDocumentSnapshot.getId());
                        basicHelplines.add(helpline);
                    }
                    if (basicHelplines.isEmpty()) {
                        basicCard.setVisibility(View.GONE);
                    } else {
                        basicCard.setVisibility(View.VISIBLE);
                    }
                    // Basic rows use WorkerProfileListAdapter, whose listener is set with
                    // setOnItemWorkerClickListener and reports to workerItemClick.
                    workerAdapter = new WorkerProfileListAdapter(basicHelplines);
                    basicRecycler.setAdapter(workerAdapter);
                    workerAdapter.setOnItemWorkerClickListener(this);
                    progressAnimation.setVisibility(View.GONE);
                });
            }
        }

        // Each more button sends category and location plus one boolean extra, company, star or
        // basic, naming the row to expand.
        companyMoreBtn.setOnClickListener(view -> {
            Intent intent = new Intent(WorkersListActivity.this, ExpandedWorkerList.class);
            intent.putExtra("category", categoryName);
            intent.putExtra("company", true);
            intent.putExtra("location", location);
            startActivity(intent);
        });
        starMoreBtn.setOnClickListener(view -> {
            Intent intent = new Intent(WorkersListActivity.this, ExpandedWorkerList.class);
            intent.putExtra("category", categoryName);
            intent.putExtra("star", true);
            intent.putExtra("location", location);
            startActivity(intent);
        });
        basicMoreBtn.setOnClickListener(view -> {
            Intent intent = new Intent(WorkersListActivity.this, ExpandedWorkerList.class);
            intent.putExtra("category", categoryName);
            intent.putExtra("basic", true);
            intent.putExtra("location", location);
            startActivity(intent);
        });

    }

    /**
     * Opens the profile of the helpline at position in the given list. It sends the helpline's
     * document id as helplineInfo and the helpline's own category field as helplineCategory, not
     * the category extra this screen received; position must be a valid index in that list.
     */
    public final void openHelplineProfile(List<Helpline> helplineList, int position) {
        Intent intent = new Intent(WorkersListActivity.this, WorkersHelplineProfile.class);
        intent.putExtra("helplineInfo", helplineList.get(position).getDocumentId());
        intent.putExtra("helplineCategory", helplineList.get(position).getCategory());
        intent.putExtra("location", location);
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void starItemCLick(int position) {
        openHelplineProfile(starHelplines, position);
    }

    @Override
    public void workerItemClick(int position) {
        openHelplineProfile(basicHelplines, position);
    }

    @Override
    public void businessItemCLick(int position) {
        openHelplineProfile(businessHelplines, position);
    }
}
