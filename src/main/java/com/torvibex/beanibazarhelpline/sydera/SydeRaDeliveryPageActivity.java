/*
 * Collects the customer's name, phone, address and bKash number for a basket handed in through the
 * intent, then stores the order as a document in the Firestore collection "sydeRaOrder". onCreate
 * shows the total, turns the basket items into display strings in orderItems, and builds the
 * Retrofit APIService. The confirm button calls placeOrder, which checks connectivity, validates
 * the fields in order and locks the form. It then starts the write and hands the result to
 * HistoryWriteListener, which also receives the Firestore instance, or to DeliveryFailureListener.
 * sendOrderNotification reads push tokens from Realtime Database and posts one message per token
 * through apiService, so it works only after onCreate has run.
 */
package com.torvibex.beanibazarhelpline.sydera;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import de.mateware.snacky.Snacky;

import app.sydera.DeliveryFailureListener;
import app.sydera.HistoryWriteListener;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;

public class SydeRaDeliveryPageActivity extends AppCompatActivity {

    //firebase
    public FirebaseUser currentUser;

    /**
     * Null until onCreate builds it; sendOrderNotification dereferences it.
     */
    public APIService apiService;

    //views
    public EditText nameInput, phoneInput, addressInput, bkashInput;
    public TextView totalAmountView;
    public ProgressBar progressBar;

    //arraylist
    public ArrayList<String> orderItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_royal_spice_delivery_page);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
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
        // The total travels as text: placeOrder later reads it back from this view, so the stored
        // total is exactly the string the caller passed.
        totalAmountView.setText(intent.getStringExtra("totalamount"));

        // The "galleryitems" extra must be present; a null list throws at the size() call below.
        ArrayList<SydeRa> arrayList = intent.getParcelableArrayListExtra("galleryitems");

        for (int i = 0; i < arrayList.size(); i++) {
            // For example, an item named Burger with quantity 2 becomes "Burger    Qty 2", with
            // four spaces before Qty.
            String singleitem = arrayList.get(i).getName() + "    Qty " + arrayList.get(i).getQty();
            orderItems.add(singleitem);
        }
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SydeRaDeliveryPageActivity.this.placeOrder();

            }
        });

        // Requests from APIService are sent relative to this base URL.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);

    }
    
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void placeOrder() {
        // The network is checked first, so offline no field is validated and nothing is written.
        if (!haveAnyNetwork()) {
            Snacky.builder()
                    .setActivity(this)
                    .setText("No Internet Connection")
                    .setDuration(Snacky.LENGTH_LONG)
                    .warning()
                    .show();
        } else {
            // Inputs are trimmed, so a field holding only spaces counts as empty.
            String yourname = nameInput.getText().toString().trim();
            final String yourphone = phoneInput.getText().toString().trim();
            final String address = addressInput.getText().toString().trim();
            String bkashphone = bkashInput.getText().toString().trim();


            // Checks stop at the first failing field, so only one field shows an error and takes
            // focus at a time.
            if (TextUtils.isEmpty(yourname)){
                nameInput.setError("Name required");
                nameInput.requestFocus();
            } else if (TextUtils.isEmpty(yourphone) || yourphone.length() > 11 || yourphone.length() < 11) {
                phoneInput.setError("Phone required");
                phoneInput.requestFocus();
            } else if (TextUtils.isEmpty(address)) {
                addressInput.setError("Address required");
                addressInput.requestFocus();
            }else if (TextUtils.isEmpty(bkashphone)) {
                bkashInput.setError("Bkash number required");
                bkashInput.requestFocus();
            } else {

                AllOrderDelivery deliveryClass = new AllOrderDelivery();
                deliveryClass.setUsername(yourname);
                deliveryClass.setUserphone(yourphone);
                deliveryClass.setDeliveryaddress(address);
                deliveryClass.setBkashno(bkashphone);
                deliveryClass.setTotalamount(totalAmountView.getText().toString());
                // An empty basket leaves the order-items field unset on the stored object.
                if (!orderItems.isEmpty()) {
                    deliveryClass.setOrderitems(orderItems);
                }
                deliveryClass.setOrderDate(new Date());

                // Inputs and both buttons are disabled and the spinner shown so the order cannot
                // be edited or sent again while the write is pending; nothing in this method turns
                // them back on.
                nameInput.setEnabled(false);
                phoneInput.setEnabled(false);
                addressInput.setEnabled(false);
                bkashInput.setEnabled(false);
                findViewById(R.id.confirm_btn).setEnabled(false);
                findViewById(R.id.cancel_btn).setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);

                final FirebaseFirestore db = FirebaseFirestore.getInstance();
                // push().getKey() creates a unique key on the device without writing to Realtime
                // Database; reusing it as the Firestore document id gives each order a new
                // document.
                final String rendomId = FirebaseDatabase.getInstance().getReference().push().getKey();

                CollectionReference collectionReference = db.collection("sydeRaOrder");
                // set() writes the whole object to that document; the outcome goes to exactly one
                // of the two listeners, both given this activity.
                collectionReference.document(rendomId).set(deliveryClass).addOnSuccessListener(new HistoryWriteListener(this, db)).addOnFailureListener(new DeliveryFailureListener(this));
                }
        }
    }

    public final void sendOrderNotification(String title) {
        // Reads the "Tokens" node ordered by key; each matching child is expected to deserialize
        // into a Token.
        DatabaseReference mReferences = FirebaseDatabase.getInstance().getReference("Tokens");
        Query query = mReferences.orderByKey().equalTo("");
        // The matched tokens are read once, so each call sends the notification a single time.
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    Token token = ds.getValue(Token.class);
                    Data data = new Data(
                            title,
                            "New order added!",
                            "Example Service",
                            "",
                            R.drawable.bbroundicon,
                            "",
                            "sydeRa"
                    );
                    // The token string from the record addresses the message, while data carries
                    // the caller's title and fixed text.
                    Sender sender = new Sender(data, token.getToken());
                    // enqueue runs the request in the background; both callbacks are empty, so
                    // neither the response nor a failure changes anything here.
                    apiService.sendNotification(sender)
                            .enqueue(new Callback<Response>() {
                                @Override
                                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                                }

                                @Override
                                public void onFailure(Call<Response> call, Throwable t) {

                                }
                            });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Returns true when any network of type WIFI or MOBILE reports connected; other network types
     * are not counted, and a null manager leaves the array empty so the result is false.
     */
    public boolean haveAnyNetwork() {
        boolean connected = false, wifiAvailable = false, cellularAvailable = false;
        ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfoAll = new NetworkInfo[0];
        if (connManager != null) {
            netInfoAll = connManager.getAllNetworkInfo();
        }
        for (NetworkInfo netInf : netInfoAll) {
            // Type names are compared without regard to case, so "wifi" and "WIFI" both match.
            if (netInf.getTypeName()
                    .equalsIgnoreCase("WIFI"))
                if (netInf.isConnected()) {
                    wifiAvailable = true;
                }
            if (netInf.getTypeName()
                    .equalsIgnoreCase("MOBILE"))
                if (netInf.isConnected()) {
                    cellularAvailable = true;
                }
        }

        if (cellularAvailable || wifiAvailable) {
            connected = true;
        }
        return connected;
    }
}
