/*
 * Lists helpline accounts for one category in one location, filtered by a tier chosen through
 * intent extras, and opens a profile screen when an item is tapped. onCreate builds the Firestore
 * path location/{location}/helplines/{category}/accounts and picks one boolean filter. When the
 * query succeeds, it fills helplineList and sets a new WorkerProfileListAdapter with this activity
 * as its click listener. workerItemClick then reads the tapped entry from the same helplineList by
 * position, so the list and the adapter must keep the same order.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.WorkerProfileListAdapter;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.utils.SpaceItemDecoration;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class ExpandedWorkerList extends AppCompatActivity implements WorkerProfileListAdapter.OnItemStarClickListener {

    /**
     * A new adapter is created on each successful query, so this is null until the first result
     * arrives.
     */
    public WorkerProfileListAdapter adapter;

    /**
     * Backing data shared by the adapter and workerItemClick; positions reported by the adapter
     * index straight into it.
     */
    public List<Helpline> helplineList;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Built only when a category extra is present; otherwise it stays null.
     */
    public CollectionReference mainReference;
    public RecyclerView helplineRecyclerview;
    /**
     * Both come from intent extras and are passed on to the profile screen, as location and as
     * collectionName.
     */
    public String category, location;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_list);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
            window.setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // toolbar set
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helplineRecyclerview = (RecyclerView) findViewById(R.id.more_recycler_view);
        helplineList =  new ArrayList<>();
        helplineRecyclerview.setHasFixedSize(true);
        helplineRecyclerview.addItemDecoration(new SpaceItemDecoration(3, 8, true));
        helplineRecyclerview.setItemAnimator(new DefaultItemAnimator());
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        location = intent.getStringExtra("location");
        // The three tier flags are checked in the order company, star, basic, and only the first
        // true one is used. For example, company=false, star=true, basic=true runs the star query
        // and sets the title to Standard Helplines. If all three are false, no query runs and the
        // list stays empty.
        final boolean company = intent.getBooleanExtra("company", false);
        final boolean star = intent.getBooleanExtra("star", false);
        final boolean basic = intent.getBooleanExtra("basic", false);
        if (category != null) {
            mainReference = firestore.collection("location").document(location).collection("helplines").document(category)
                    .collection("accounts");
        }

        if (company) {
            if (helplineList.size() > 0) {
                helplineList.clear();
            }
            getSupportActionBar().setTitle("Business Helplines");
            if (helplineList.isEmpty()) {
                // Skips the query when no category was given, which leaves the screen empty.
                if (mainReference != null) {
                    // Company mode filters on the business field, not on a field named company.
                    mainReference.whereEqualTo("business", true).get()
                            .addOnSuccessListener(queryDocumentSnapshots -> {
                                // Each document becomes a Helpline that carries its Firestore id,
                                // which workerItemClick later sends as helplineInfo.
                                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                    Helpline helpline = documentSnapshot.toObject(Helpline.class);
                                    helpline.setDocumentId(documentSnapshot.getId());
                                    helplineList.add(helpline);
                                }
                                // The adapter is built only after every result has been added, so
                                // it receives the complete list at once.
                                adapter = new WorkerProfileListAdapter(helplineList);
                                helplineRecyclerview.setAdapter(adapter);
                                adapter.setOnItemWorkerClickListener(ExpandedWorkerList.this);
                            });
                }
            }
        } else if (star) {
            if (helplineList.size() > 0) {
                helplineList.clear();
            }
            getSupportActionBar().setTitle("Standard Helplines");
            // This branch uses mainReference directly, so it expects both the category and
            // location extras to be present.
            mainReference.whereEqualTo("star", true).get().addOnSuccessListener(queryDocumentSnapshots -> {
                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                    Helpline helpline = documentSnapshot.toObject(Helpline.class);
                    helpline.setDocumentId(documentSnapshot.getId());
                    helplineList.add(helpline);
                }
                adapter = new WorkerProfileListAdapter(helplineList);
                helplineRecyclerview.setAdapter(adapter);
                adapter.setOnItemWorkerClickListener(ExpandedWorkerList.this);
            });
        } else if (basic) {
            if (helplineList.size() > 0) {
                helplineList.clear();
            }
            getSupportActionBar().setTitle("Basic Helplines");
            // Same steps as the star branch, filtered on the basic field and titled Basic
            // Helplines.
            mainReference.whereEqualTo("basic", true).get().addOnSuccessListener(queryDocumentSnapshots -> {
                for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                    Helpline helpline = documentSnapshot.toObject(Helpline.class);
                    helpline.setDocumentId(documentSnapshot.getId());
                    helplineList.add(helpline);
                }
                adapter = new WorkerProfileListAdapter(helplineList);
                helplineRecyclerview.setAdapter(adapter);
                adapter.setOnItemWorkerClickListener(ExpandedWorkerList.this);
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this screen, which returns to the screen that started it.
        finish();
        return true;
    }

    //implement click listener
    @Override
    public void workerItemClick(int position) {
        // position must be a valid index into helplineList, as reported by the adapter that was
        // built over that list.
        Intent gotoDetailsActivity = new Intent(this, WorkersHelplineProfile.class);
        gotoDetailsActivity.putExtra("helplineInfo", helplineList.get(position).getDocumentId());
        gotoDetailsActivity.putExtra("name", helplineList.get(position).getName());
        gotoDetailsActivity.putExtra("helplineCategory", helplineList.get(position).getCategory());
        gotoDetailsActivity.putExtra("number", helplineList.get(position).getPhone());
        gotoDetailsActivity.putExtra("image", helplineList.get(position).getImage());
        gotoDetailsActivity.putExtra("coverimage", helplineList.get(position).getCoverimage());
        gotoDetailsActivity.putExtra("company", helplineList.get(position).getCompany());
        gotoDetailsActivity.putExtra("address", helplineList.get(position).getAddress());
        gotoDetailsActivity.putExtra("about", helplineList.get(position).getAbout());
        gotoDetailsActivity.putExtra("reviews", helplineList.get(position).getReviews());
        gotoDetailsActivity.putExtra("basic", helplineList.get(position).getBasic());
        gotoDetailsActivity.putExtra("star", helplineList.get(position).getStar());
        gotoDetailsActivity.putExtra("business", helplineList.get(position).getBusiness());
        gotoDetailsActivity.putExtra("adUser", helplineList.get(position).getAdUser());
        gotoDetailsActivity.putExtra("verified", helplineList.get(position).getVerified());
        // location and category come from this screen's own extras, not from the Helpline object;
        // category is sent under the key collectionName.
        gotoDetailsActivity.putExtra("location", location);
        gotoDetailsActivity.putExtra("collectionName", category);
        startActivity(gotoDetailsActivity);
    }
}
