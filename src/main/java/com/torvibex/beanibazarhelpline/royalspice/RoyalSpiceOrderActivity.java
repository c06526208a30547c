/*
 * Lists food orders stored in the Firestore collection "royalSpicesOrder": delivered orders when
 * the launching intent carries value 100, and undelivered ones otherwise. The two load methods
 * share the orders list. Each clears it, starts the refresh spinner, runs its query, appends every
 * result document with its id attached, and installs a new OrdersAdapter. Tapping a row passes
 * that order to RoyalSpicesOrderDetailsActivity. Swipe-to-refresh reruns whichever load method the
 * intent chose.
 */
package com.torvibex.beanibazarhelpline.royalspice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.OrdersAdapter;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class RoyalSpiceOrderActivity extends AppCompatActivity {

    public RecyclerView ordersRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Obtained when the activity object is created, so both load methods use the same Firestore
     * instance.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Created in onCreate before the first load; the load methods, their success callbacks and the
     * row click handlers all read and modify this single list.
     */
    public List<AllOrderDelivery> orders;
    public TextView noHistoryText;

    /**
     * Static wrappers that only forward to the instance methods; the swipe listener uses them.
     */
    public static void refreshDeliveredOrders(RoyalSpiceOrderActivity activity) {
        activity.loadDeliveredOrders();
    }

    public static void refreshPendingOrders(RoyalSpiceOrderActivity activity) {
        activity.loadPendingOrders();
    }

    public static RecyclerView getOrdersRecyclerView(RoyalSpiceOrderActivity activity) {
        return activity.ordersRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_royal_spice_order);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ordersRecyclerView = findViewById(R.id.orders_recyclerview);
        swipeRefreshLayout = findViewById(R.id.swiperefresh);
        noHistoryText = findViewById(R.id.no_history);


        // Must exist before the first load, which calls size() and clear() on it.
        orders=new ArrayList<>();

        ordersRecyclerView.setHasFixedSize(true);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Only 100 selects delivered orders. A missing extra defaults to 0, so it opens the
        // pending view.
        final int value = getIntent().getIntExtra("value", 0);
        if(value==100){
            getSupportActionBar().setTitle("Completed Orders");
            loadDeliveredOrders();
        }
        else{
            getSupportActionBar().setTitle("Orders");
            loadPendingOrders();
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The value captured in onCreate decides which query a swipe repeats, so the
                // screen never switches modes after launch.
                if(value==100)refreshDeliveredOrders(RoyalSpiceOrderActivity.this);
                else refreshPendingOrders(RoyalSpiceOrderActivity.this);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up action was handled after the activity closes.
        finish();
        return true;
    }

    public final void loadDeliveredOrders(){
        // Clearing before the fetch leaves the list empty until the new result arrives;
        // a second refresh before the first returns can add both results to the same list.
        if(orders.size()>0 || !orders.isEmpty()){
            orders.clear();
            if(ordersRecyclerView.getAdapter()!=null)ordersRecyclerView.getAdapter().notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(true);
        // Filters on delivered == true with no orderBy, so Firestore returns the documents in its
        // default order by document id, not by date.
        firestore.collection("royalSpicesOrder").whereEqualTo("delivered",true)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                swipeRefreshLayout.setRefreshing(false);

                for(QueryDocumentSnapshot doc : queryDocumentSnapshots){
                    AllOrderDelivery data = doc.toObject(AllOrderDelivery.class);
                    // The Firestore document id is copied into the model, so the details screen
                    // can update that exact document.
                    data.setDocumentid(doc.getId());
                    orders.add(data);
                }

                // The empty-state text shows only when the query returned no documents.
                if(orders.isEmpty())noHistoryText.setVisibility(View.VISIBLE);
                else noHistoryText.setVisibility(View.GONE);

                // opens the details screen of the clicked order
                OrdersAdapter ordersAdapter=new OrdersAdapter(orders, order -> {
                    // The lambda receives a row position, which indexes into orders; this works
                    // because the adapter is built over the same list.
                    Intent intent = new Intent(RoyalSpiceOrderActivity.this, RoyalSpicesOrderDetailsActivity.class);
                    intent.putExtra("orderdetails", orders.get(order));
                    startActivity(intent);
                });
                // A new adapter is set on every successful load instead of reusing and notifying
                // the old one.
                getOrdersRecyclerView(RoyalSpiceOrderActivity.this).setAdapter(ordersAdapter);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                // Only the text changes here; the view's visibility stays as the last successful
                // load left it.
                noHistoryText.setText("Failed to get orders list");
            }
        });
    }

    public final void loadPendingOrders(){
        if(orders.size()>0 || !orders.isEmpty()){
            orders.clear();
            if(ordersRecyclerView.getAdapter()!=null)ordersRecyclerView.getAdapter().notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(true);
        // Equality on delivered combined with a descending sort on orderDate puts the newest
        // pending orders first. Firestore requires a composite index on these two fields for such
        // a query to succeed.
        firestore.collection("royalSpicesOrder")
                .whereEqualTo("delivered",false)
                .orderBy("orderDate", Query.Direction.DESCENDING)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                // The spinner is stopped before the results are processed, on success and on
                // failure alike, so it never stays stuck after a response.
                swipeRefreshLayout.setRefreshing(false);

                for(QueryDocumentSnapshot doc : queryDocumentSnapshots){
                    AllOrderDelivery data = doc.toObject(AllOrderDelivery.class);
                    data.setDocumentid(doc.getId());
                    orders.add(data);
                }

                if(orders.isEmpty())noHistoryText.setVisibility(View.VISIBLE);
                else noHistoryText.setVisibility(View.GONE);

                // opens the details screen of the clicked order
                OrdersAdapter ordersAdapter=new OrdersAdapter(orders, order -> {
                    Intent intent = new Intent(RoyalSpiceOrderActivity.this, RoyalSpicesOrderDetailsActivity.class);
                    intent.putExtra("orderdetails", orders.get(order));
                    startActivity(intent);
                });
                getOrdersRecyclerView(RoyalSpiceOrderActivity.this).setAdapter(ordersAdapter);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                swipeRefreshLayout.setRefreshing(false);
                noHistoryText.setText("Failed to get orders list");
                String failureMessage = "onFailure: "+e.toString();
            }
        });
    }


}
