/*
 * Lists delivered prescription orders in a swipe-to-refresh RecyclerView, in one of two modes
 * chosen by the "senduserid" int extra. When the extra is 100, it queries "prescriptions" for the
 * signed-in user's delivered documents and binds DeliveredAdapterUser. Otherwise it queries
 * "completedPrescriptionOrders" for all delivered documents, newest first, and binds
 * DeliveredAdapterPharmacy, whose row taps open PrescriptionDetailsAfterOrder. Both loaders share
 * one list, clear it before querying, refill it in the success callback and set a fresh adapter
 * each time. The static helpers give the callbacks and lambdas access to the activity's members.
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
import com.torvibex.beanibazarhelpline.adapters.DeliveredAdapterPharmacy;
import com.torvibex.beanibazarhelpline.adapters.DeliveredAdapterUser;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.pharmacy.CompletedOrderClickListener;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CompletedOrdersActivity extends AppCompatActivity {
    public FirebaseAuth auth;
    public FirebaseUser user;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * This list is shared by both loaders and is the same list handed to each adapter. Every entry
     * carries its Firestore document id.
     */
    public List<Prescription> prescriptions;
    public DeliveredAdapterPharmacy pharmacyAdapter;
    public DeliveredAdapterUser userAdapter;
    public TextView noHistoryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed_orders);

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // Needs a theme that supplies an action bar. The up arrow is handled by
        // onSupportNavigateUp, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Completed Orders");

        // When the extra is missing, the value defaults to 0, which selects the pharmacy-wide
        // delivered list.
        int sendUserId = getIntent().getIntExtra("senduserid", 0);

        recyclerView = findViewById(R.id.history_recycler_view);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noHistoryText = findViewById(R.id.no_history);
        prescriptions = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AppUtils.setDefaultAnimator(recyclerView);

        // 100 marks a request from the user app: show only this user's delivered orders
        if (sendUserId == 100) {
            // user.getUid() needs a user who was signed in when onCreate ran.
            loadUserOrders(user.getUid());
        } else {
            loadDeliveredOrders();
        }

        // A refresh reloads whichever mode was chosen at creation, so the mode never changes while
        // the activity lives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (sendUserId == 100) {
                    loadUserOrders(user.getUid());
                } else {
                    reloadDeliveredOrders(CompletedOrdersActivity.this);
                }
            }
        });
    }

    public static void reloadDeliveredOrders(CompletedOrdersActivity context) {
        context.loadDeliveredOrders();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * position indexes the shared list the adapter displays. The Prescription is put into the
     * intent as an extra, so it must be Serializable or Parcelable.
     */
    public final void openPrescriptionDetails(int position) {
        Intent intent = new Intent(CompletedOrdersActivity.this, PrescriptionDetailsAfterOrder.class);
        intent.putExtra("orderprescriptiondetails", prescriptions.get(position));
        startActivity(intent);
    }

    public final void loadDeliveredOrders() {
        // Clearing the list and notifying the old adapter removes stale rows while the new query
        // runs. After the clear the list is empty, so the query below runs on every call.
        if (prescriptions != null && prescriptions.size() > 0) {
            prescriptions.clear();
            if (pharmacyAdapter != null) {
                pharmacyAdapter.notifyDataSetChanged();
            }
        }

        if (prescriptions.isEmpty()) {
            swipeRefresh.setRefreshing(true);
            // Filtering on "delivered" while ordering by "prescriptionDelivered" needs a matching
            // composite index in Firestore.
            firestore.collection("completedPrescriptionOrders").whereEqualTo("delivered", true)
                    .orderBy("prescriptionDelivered", Query.Direction.DESCENDING).get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            swipeRefresh.setRefreshing(false);
                            // Each document is mapped to a Prescription, and its document id is
                            // copied on, before it is added in query order.
                            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                                Prescription prescription = snapshot.toObject(Prescription.class);
                                prescription.setDocumentid(snapshot.getId());
                                prescriptions.add(prescription);
                            }

                            if (prescriptions.isEmpty()) {
                                getNoHistoryText(CompletedOrdersActivity.this).setVisibility(View.VISIBLE);
                            }

                            // A new adapter is created for every load. A row tap goes through
                            // onPrescriptionClick to openPrescriptionDetails with that row's
                            // position.
                            pharmacyAdapter = new DeliveredAdapterPharmacy(prescriptions, CompletedOrdersActivity.this,
                                    position -> onPrescriptionClick(CompletedOrdersActivity.this, position));
                            getRecyclerView(CompletedOrdersActivity.this).setAdapter(pharmacyAdapter);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(CompletedOrdersActivity.this, "Failed to load prescriptions", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void onPrescriptionClick(CompletedOrdersActivity context, int position) {
        context.openPrescriptionDetails(position);
    }

    public static TextView getNoHistoryText(CompletedOrdersActivity context) {
        return context.noHistoryText;
    }

    public static RecyclerView getRecyclerView(CompletedOrdersActivity context) {
        return context.recyclerView;
    }

    public final void loadUserOrders(String userId) {
        // The user query below has no orderBy, so its results come back in Firestore's default
        // order, which is by document id.
        if (prescriptions != null && prescriptions.size() > 0) {
            prescriptions.clear();
        }

        if (prescriptions.isEmpty()) {
            swipeRefresh.setRefreshing(true);
            firestore.collection("prescriptions").whereEqualTo("userid", userId).whereEqualTo("delivered", true)
                    .get()
                    .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                            swipeRefresh.setRefreshing(false);
                            for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                                Prescription prescription = snapshot.toObject(Prescription.class);
                                prescription.setDocumentid(snapshot.getId());
                                prescriptions.add(prescription);
                            }

                            if (prescriptions.isEmpty()) {
                                getNoHistoryText(CompletedOrdersActivity.this).setVisibility(View.VISIBLE);
                            }

                            // The user-mode adapter gets a CompletedOrderClickListener bound to
                            // this activity and the swipe layout, in place of the position lambda
                            // used in pharmacy mode.
                            userAdapter = new DeliveredAdapterUser(prescriptions, CompletedOrdersActivity.this,
                                    new CompletedOrderClickListener(CompletedOrdersActivity.this), swipeRefresh);
                            getRecyclerView(CompletedOrdersActivity.this).setAdapter(userAdapter);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(CompletedOrdersActivity.this, "Failed to load prescriptions", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
