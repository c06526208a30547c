/*
 * Lists the signed-in user's prescriptions from Firestore through DeliveryUpdatesAdapter. Both
 * onStart and swipe-to-refresh run loadUpdates, which empties the shared prescriptions list and
 * refills it from the query result. Each load hands that same list, the activity and the
 * SwipeRefreshLayout to a fresh adapter, so the adapter can control the spinner. onCreate must run
 * before loadUpdates, because the load uses the views that onCreate looks up.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.DeliveryUpdatesAdapter;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's prescriptions that the pharmacy has quoted and that are not paid yet, with a link to
 * the user's completed orders.
 */
public class DeliveryUpdates extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * This one list is reused for every load, and each new adapter receives this same reference.
     */
    public List<Prescription> prescriptions = new ArrayList<>();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView noHistoryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_updates);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Delivery updates");

        recyclerView = findViewById(R.id.history_recycler_view);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noHistoryText = findViewById(R.id.no_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A pull on the list reruns the whole query instead of fetching only changes.
        swipeRefresh.setOnRefreshListener(this::loadUpdates);
        findViewById(R.id.completed_orders).setOnClickListener(v ->
                startActivity(new Intent(this, CompletedOrdersActivity.class).putExtra("senduserid", 100)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading in onStart, not onCreate, reruns the query each time the screen comes back into
        // view. After PaymentActivity sets addedqueue to true, the paid order therefore drops out
        // of the list.
        loadUpdates();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final void loadUpdates() {
        // Cleared before the query so a reload never appends to the previous result; the adapter
        // from the last load holds this same list.
        prescriptions.clear();
        swipeRefresh.setRefreshing(true);
        // All three filters must match: the current user's uid, amountsend true (written by
        // PrescriptionDetailsActivity when the pharmacy quotes), and addedqueue false (turned true
        // by PaymentActivity). getCurrentUser() is dereferenced directly, so a signed-in user is
        // required.
        firestore.collection("prescriptions")
                .whereEqualTo("userid", FirebaseAuth.getInstance().getCurrentUser().getUid())
                .whereEqualTo("amountsend", true)
                .whereEqualTo("addedqueue", false)
                .get()
                .addOnSuccessListener(snapshots -> {
                    // The spinner is stopped on both success and failure, so it never stays on
                    // after a finished query.
                    swipeRefresh.setRefreshing(false);
                    for (QueryDocumentSnapshot snapshot : snapshots) {
                        Prescription prescription = snapshot.toObject(Prescription.class);
                        // The document id is not part of the stored fields, so it is set by hand
                        // for later writes to the same document.
                        prescription.setDocumentid(snapshot.getId());
                        prescriptions.add(prescription);
                    }
                    // Visibility is decided after the loop, so a query matching zero documents
                    // shows the message and still installs an empty adapter.
                    noHistoryText.setVisibility(prescriptions.isEmpty() ? View.VISIBLE : View.GONE);
                    // A new adapter replaces the old one on every load instead of the old one
                    // being notified.
                    recyclerView.setAdapter(new DeliveryUpdatesAdapter(prescriptions, this, swipeRefresh));
                })
                .addOnFailureListener(e -> {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(this, "Failed to load delivery updates", Toast.LENGTH_SHORT).show();
                });
    }
}
