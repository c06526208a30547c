/*
 * Shows a three-column grid of helpline entries read from Firestore, titled by whichever of two
 * intent extras the caller supplied. onCreate sets up the toolbar and grid and shows a loading
 * animation. It then queries one of two collections, depending on which extra is present. Results
 * are converted into NationalHelpline objects in the shared helplines list, and an adapter over
 * that list is attached only when the query succeeds, so until then the grid has no adapter.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.NationalHelplineAdapter;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.torvibex.beanibazarhelpline.utils.SpaceItemDecoration;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class NationalHelplinesActivity extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public TextView titleView;
    public RecyclerView recyclerView;
    public List<NationalHelpline> helplines;
    public NationalHelplineAdapter adapter;
    /**
     * One of these two extras selects the collection. If both are present, the national one wins
     * for both the title and the query, because it is tested first in each if-else chain.
     */
    public String nationalHelplineType;
    public String localHelplineType;
    public LottieAnimationView progressAnimation;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_helplines);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A single-space title keeps the action bar from showing the activity label; the heading
        // is shown in titleView instead.
        getSupportActionBar().setTitle(" ");

        helplines = new ArrayList<>();
        recyclerView = findViewById(R.id.national_helpline_recyclerview);
        progressAnimation = findViewById(R.id.progress_animation_lottie);
        titleView = findViewById(R.id.textView);

        Intent i = getIntent();
        nationalHelplineType = i.getStringExtra("national_helpline_type");
        localHelplineType = i.getStringExtra("local_helpline_type");

        if (nationalHelplineType!= null){
            titleView.setText(nationalHelplineType);
        }else if (localHelplineType!= null){
            titleView.setText(localHelplineType);
        }

        recyclerView.addItemDecoration( new SpaceItemDecoration(3,8,true));
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressAnimation.setVisibility(View.VISIBLE);
        if (helplines.size() > 0){
            helplines.clear();
        }
        if (nationalHelplineType != null){
            // National entries come back sorted by phone, descending; local entries below are
            // sorted by name, ascending. Firestore's orderBy leaves out documents that lack the
            // ordered field.
            firestore.collection("nationalhelplines").orderBy("phone",Query.Direction.DESCENDING)
                    .get()
                    .addOnCompleteListener(task -> {
                        // On failure nothing is added, no adapter is set and the loading animation
                        // stays visible.
                        if (task.isSuccessful()){
                            progressAnimation.setVisibility(View.GONE);
                            for (QueryDocumentSnapshot snapshot:task.getResult()
                                 ) {
                                NationalHelpline helpline = snapshot.toObject(NationalHelpline.class);
                                helplines.add(helpline);
                            }
                            // The adapter is built once, after every document has been added, so
                            // this load needs no change notifications.
                            adapter = new NationalHelplineAdapter(helplines,this);
                            recyclerView.setAdapter(adapter);
                        }
                    });
        }else if (localHelplineType!= null){
            firestore.collection("localhelplines").orderBy("name", Query.Direction.ASCENDING)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()){
                            progressAnimation.setVisibility(View.GONE);
                            for (QueryDocumentSnapshot snapshot:task.getResult()
                            ) {
                                // Local documents are mapped onto the same NationalHelpline model,
                                // so any field that does not match its properties stays unset.
                                NationalHelpline helpline = snapshot.toObject(NationalHelpline.class);
                                helplines.add(helpline);
                            }
                            adapter = new NationalHelplineAdapter(helplines,this);
                            recyclerView.setAdapter(adapter);
                        }
                    });
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes this screen and returns to the activity that started it.
        finish();
        return true;
    }
}
