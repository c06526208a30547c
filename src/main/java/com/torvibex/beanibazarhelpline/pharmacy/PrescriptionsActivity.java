/*
 * Lists prescriptions from the Firestore "prescriptions" collection whose "addedqueue" is false,
 * newest "prescriptioncreated" first, in a RecyclerView with swipe-to-refresh. loadPrescriptions
 * runs once on create and again on every swipe. It empties the shared list, runs the query, fills
 * the list with each document mapped to a Prescription plus its id, and then binds a fresh
 * PrescriptionAdapter. A row tap returns through prescriptionItem, which sends the tapped
 * Prescription to PrescriptionDetailsActivity, so the position must index the same list the
 * adapter shows.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionsActivity extends AppCompatActivity implements PrescriptionAdapter.OnItemPrescriptionClickListener {

    public RecyclerView recyclerView;
    public PrescriptionAdapter adapter;
    /**
     * The adapter receives this same list object, which is cleared and refilled in place on every
     * load.
     */
    public List<Prescription> prescriptions;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public SwipeRefreshLayout refreshLayout;
    public TextView noHistoryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescriptions);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Prescriptions");

        recyclerView = findViewById(R.id.postRv);
        refreshLayout = findViewById(R.id.swiperefresh);
        noHistoryView = findViewById(R.id.no_history);
        prescriptions = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(() -> loadPrescriptions());

        loadPrescriptions();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    @Override
    public void prescriptionItem(int position) {
        Intent intent = new Intent(PrescriptionsActivity.this, PrescriptionDetailsActivity.class);
        // The position comes from the adapter and indexes this shared list, so it points at the
        // row the user tapped.
        intent.putExtra("prescriptiondetails", prescriptions.get(position));
        startActivity(intent);
    }

    /**
     * The adapter holds a reference to this list, so clearing it without notifying would leave the
     * RecyclerView drawing rows that no longer exist.
     */
    public final void loadPrescriptions() {
        if (prescriptions != null) {
            if (prescriptions.size() > 0) {
                prescriptions.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // After the clearing above the list is always empty here, so the query runs on every call,
        // both from onCreate and from a swipe.
        if (prescriptions.isEmpty()) {
            refreshLayout.setRefreshing(true);
            firestore.collection("prescriptions")
                    .whereEqualTo("addedqueue", false)
                    .orderBy("prescriptioncreated", Query.Direction.DESCENDING)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            refreshLayout.setRefreshing(false);
                            for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                                Prescription prescription = documentSnapshot.toObject(Prescription.class);
                                // toObject maps only the document's fields, so the Firestore
                                // document id is copied into the model separately.
                                prescription.setDocumentid(documentSnapshot.getId());
                                prescriptions.add(prescription);
                            }
                            // The empty-state view is only ever made visible; nothing in this
                            // class hides it again after a later load that returns results.
                            if (prescriptions.isEmpty()) {
                                noHistoryView.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built on every load, so the click listener has to
                            // be registered on each new one.
                            adapter = new PrescriptionAdapter(prescriptions, PrescriptionsActivity.this, refreshLayout);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemPrescriptionListener(PrescriptionsActivity.this);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // On failure the list stays empty, and any previous adapter remains bound to
                    // it after the earlier notify.
                    refreshLayout.setRefreshing(false);
                    Toast.makeText(PrescriptionsActivity.this, "Failed to load prescriptions", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
