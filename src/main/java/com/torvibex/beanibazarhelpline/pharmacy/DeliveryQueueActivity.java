/*
 * Shows prescriptions that are in the delivery queue but not yet delivered. It queries
 * "prescriptions" for addedqueue true and delivered false, and reloads on swipe. Each load clears
 * the shared list, refills it from the query and binds a fresh DeliveryQueueAdapter, which
 * receives the swipe layout and a DeliveryQueueClickListener bound to this activity. The
 * completed-orders button starts CompletedOrdersActivity without the "senduserid" extra, so that
 * screen shows the pharmacy-wide delivered list.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.DeliveryQueueAdapter;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.pharmacy.DeliveryQueueClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeliveryQueueActivity extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public List<Prescription> prescriptions;
    public DeliveryQueueAdapter queueAdapter;
    public TextView noHistoryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int sdk_int = Build.VERSION.SDK_INT;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_delivery_queue);

        recyclerView = findViewById(R.id.history_recycler_view);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noHistoryText = findViewById(R.id.no_history);

        prescriptions = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadQueue();

        swipeRefresh.setOnRefreshListener(() -> loadQueue());

        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        findViewById(R.id.completed_orders).setOnClickListener(v -> {
            Intent intent = new Intent(DeliveryQueueActivity.this, CompletedOrdersActivity.class);
            startActivity(intent);
        });
    }

    public final void loadQueue() {
        // The spinner is switched on before the query, and both the success and the failure
        // callback switch it off.
        swipeRefresh.setRefreshing(true);

        // Clearing the list and notifying the old adapter removes stale rows while the query runs.
        // After the clear the list is empty, so the query always runs.
        if (prescriptions != null && prescriptions.size() > 0) {
            prescriptions.clear();
            if (queueAdapter != null) {
                queueAdapter.notifyDataSetChanged();
            }
        }

        if (prescriptions.isEmpty()) {
            // There are two equality filters and no orderBy, so queued items come back in
            // Firestore's default order, which is by document id.
            firestore.collection("prescriptions").whereEqualTo("addedqueue", true)
                    .whereEqualTo("delivered", false).get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            swipeRefresh.setRefreshing(false);
                            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                                Prescription prescription = snapshot.toObject(Prescription.class);
                                prescription.setDocumentid(snapshot.getId());
                                prescriptions.add(prescription);
                            }

                            // The empty-state text is made visible only when the query returns no
                            // documents.
                            if (prescriptions.isEmpty()) {
                                noHistoryText.setVisibility(View.VISIBLE);
                            }

                            // The adapter is rebuilt on every load and shares the same list object
                            // that was just filled.
                            queueAdapter = new DeliveryQueueAdapter(prescriptions, DeliveryQueueActivity.this,
                                    swipeRefresh, new DeliveryQueueClickListener(DeliveryQueueActivity.this));

                            recyclerView.setAdapter(queueAdapter);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            swipeRefresh.setRefreshing(false);
                            Toast.makeText(DeliveryQueueActivity.this, "Failed to load queue", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
