/*
 * Collects delivery details for a food order, saves the order to Firestore, and then notifies an
 * admin device through FCM. onCreate reads the total amount text and the RoyalSpice items from the
 * Intent, turns each item into one display line in orderItems, and builds the Retrofit APIService.
 * Tapping confirm runs submitOrder, which checks connectivity, validates the four inputs, locks
 * the form and saves an AllOrderDelivery under a key generated by a Realtime Database push. If the
 * save succeeds, sendOrderNotification looks up the admin's token under "Tokens" and posts a
 * message; if it fails, the form is unlocked.
 */
package com.torvibex.beanibazarhelpline.royalspice;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.RoyalSpice;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;

public class RoyalSpiceDeliveryPageActivity extends AppCompatActivity {

    public EditText nameInput;
    public EditText phoneInput;
    public EditText addressInput;
    public EditText bkashInput;
    public TextView totalAmountView;
    /**
     * Holds one text line per ordered item, built in onCreate and stored on the order as-is.
     */
    public ArrayList<String> orderItems = new ArrayList<>();
    public ProgressBar progressBar;
    public FirebaseUser currentUser;
    public APIService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_royal_spice_delivery_page);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Place an order");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        nameInput = findViewById(R.id.your_name);
        phoneInput = findViewById(R.id.your_phone);
        addressInput = findViewById(R.id.delivery_address);
        bkashInput = findViewById(R.id.order_phone);
        totalAmountView = findViewById(R.id.total_amount);
        progressBar = findViewById(R.id.progress_circular);

        Intent intent = getIntent();
        // The total is kept as the exact text received and is later saved from this view without
        // parsing.
        totalAmountView.setText(intent.getStringExtra("totalamount"));
        ArrayList<RoyalSpice> fooditems = intent.getParcelableArrayListExtra("fooditems");

        for (int i = 0; i < fooditems.size(); i++) {
            // Each line joins the item's fields with four spaces, so a name "Biryani", info "Half"
            // and count 2 becomes "Biryani    Half    Qty 2".
            String items = fooditems.get(i).getName() + "    " + fooditems.get(i).getInfo() + "    Qty "+fooditems.get(i).getNoOfItem();
            orderItems.add(items);
        }

        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });

        // The FCM host serves as the Retrofit base URL, and APIService's endpoints resolve against
        // it.
        String storeToken = "https://fcm.googleapis.com/";
        apiService = Client.getRetrofit(storeToken).create(APIService.class);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Checks run in order and stop at the first field that fails; that field receives the error
     * and the focus, and nothing is saved.
     */
    public void submitOrder() {
        if (haveAnyNetwork()) {
            final String name = nameInput.getText().toString().trim();
            final String phone = phoneInput.getText().toString().trim();
            final String address = addressInput.getText().toString().trim();
            final String bkashno = bkashInput.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                nameInput.setError("Name required");
                nameInput.requestFocus();
            } else if (TextUtils.isEmpty(phone) || phone.length() > 11 || phone.length() < 11) {
                phoneInput.setError("Phone required");
                phoneInput.requestFocus();
            } else if (TextUtils.isEmpty(address)) {
                addressInput.setError("Address required");
                addressInput.requestFocus();
            } else if (TextUtils.isEmpty(bkashno)) {
                bkashInput.setError("Bkash number required");
                bkashInput.requestFocus();
            } else {
                AllOrderDelivery allOrderDelivery = new AllOrderDelivery();
                allOrderDelivery.setUsername(name);
                allOrderDelivery.setUserphone(phone);
                allOrderDelivery.setDeliveryaddress(address);
                allOrderDelivery.setBkashno(bkashno);
                allOrderDelivery.setTotalamount(totalAmountView.getText().toString());
                // If the item list is empty, orderitems is left unset on the order object.
                if (!orderItems.isEmpty()) {
                    allOrderDelivery.setOrderitems(orderItems);
                }
                allOrderDelivery.setOrderDate(new Date());
                // The inputs and both buttons are disabled before the asynchronous write so a
                // second tap cannot start a second order; only the failure path enables them
                // again.
                nameInput.setEnabled(false);
                phoneInput.setEnabled(false);
                addressInput.setEnabled(false);
                bkashInput.setEnabled(false);
                findViewById(R.id.confirm_btn).setEnabled(false);
                findViewById(R.id.cancel_btn).setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                final FirebaseFirestore firestore2 = FirebaseFirestore.getInstance();
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                // push() on the root only generates a unique, time-ordered key on the device and
                // writes nothing to the Realtime Database; the key serves solely as the Firestore
                // document id.
                String key = firebaseDatabase.getReference().push().getKey();
                // Because the key is new, set() creates a fresh document rather than overwriting
                // an existing order.
                firestore2.collection("royalSpicesOrder").document(key).set(allOrderDelivery).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // On success the progress bar stays visible and the form stays disabled,
                        // because nothing in this class leaves the screen.
                        sendOrderNotification(key);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progressBar.setVisibility(View.GONE);
                        nameInput.setEnabled(true);
                        phoneInput.setEnabled(true);
                        addressInput.setEnabled(true);
                        bkashInput.setEnabled(true);
                        findViewById(R.id.confirm_btn).setEnabled(true);
                        findViewById(R.id.cancel_btn).setEnabled(true);
                        Toast.makeText(RoyalSpiceDeliveryPageActivity.this, "Failed to place order", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Snacky.builder().setActivity(RoyalSpiceDeliveryPageActivity.this).setText("No Internet Connection").setDuration(Snackbar.LENGTH_LONG).warning().show();
        }
    }

    /**
     * Counts only networks whose type name is WIFI or MOBILE and that report isConnected; other
     * types do not count. A null ConnectivityManager leaves the array empty, so the method returns
     * false.
     */
    public boolean haveAnyNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        //mobile
        boolean mobileBool = false;
        //wifi
        boolean wifiBool = false;
        NetworkInfo[] netInfo = new NetworkInfo[0];
        if (connMgr != null) {
            netInfo = connMgr.getAllNetworkInfo();
        }
        for (NetworkInfo net : netInfo) {
            if (net.getTypeName().equalsIgnoreCase("WIFI")) {
                if (net.isConnected()) {
                    wifiBool = true;
                }
            }
            if (net.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (net.isConnected()) {
                    mobileBool = true;
                }
            }
        }
        return mobileBool || wifiBool;
    }

    /**
     * Reads the "Tokens" children whose key equals the fixed admin uid; since keys are unique, at
     * most one child matches. Each match yields one FCM message that carries the order key as ref.
     */
    public final void sendOrderNotification(String ref) {
        final String msg = "New order added!";
        String adminUid = "zv4WdScQZYOmOOGCrCdu8l437ag1";
        DatabaseReference tokens = FirebaseDatabase.getInstance().getReference("Tokens");
        Query query = tokens.orderByKey().equalTo(adminUid);
        // A one-time read: the notification is sent once for the current token entry.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // The token entry is mapped to Token, and its token string becomes the FCM
                    // recipient.
                    Token token = ds.getValue(Token.class);
                    Data data = new Data(ref, msg, "Beanibazar Helpline", "zv4WdScQZYOmOOGCrCdu8l437ag1", R.drawable.bbroundicon, "", "royalSpice");
                    Sender sender = new Sender(data, token.getToken());
                    // The request runs asynchronously, and both the response and any failure are
                    // ignored, so the user sees no result from the notification.
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<Response>() {
                                @Override
                                public void onResponse(@NonNull Call<Response> c, @NonNull retrofit2.Response<Response> r) {
                                    //nothing to do
                                }

                                @Override
                                public void onFailure(@NonNull Call<Response> c, @NonNull Throwable t) {
                                    //nothing to do
                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
}
