/*
 * Shows one food order received as a Parcelable extra under "orderdetails" and lets the user mark
 * it delivered. The customer fields and the item list are filled from the parcel. Pressing the
 * send button sets the order's Firestore document in "royalSpicesOrder" to delivered = true, using
 * the document id the list screen stored in the model.
 */
package com.torvibex.beanibazarhelpline.royalspice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.OfferItemsAdapter;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;

public class RoyalSpicesOrderDetailsActivity extends AppCompatActivity {

    public TextView userNameText,phoneText,addressText,totalAmountText,bkashPhoneText;
    public RecyclerView foodItemsRecyclerView;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_royal_spices_order_details);

        userNameText=findViewById(R.id.prescription_user_name);
        phoneText=findViewById(R.id.prescription_phone);
        addressText=findViewById(R.id.prescription_address);
        totalAmountText=findViewById(R.id.total_amount);
        foodItemsRecyclerView=findViewById(R.id.food_items);
        bkashPhoneText=findViewById(R.id.bkashphone);

        foodItemsRecyclerView.setHasFixedSize(true);
        foodItemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DefaultItemAnimator defaultItemAnimator=new DefaultItemAnimator();
        foodItemsRecyclerView.setItemAnimator(defaultItemAnimator);

        Intent intent=getIntent();
        // The order is captured as final so the click handler below can read its document id.
        final AllOrderDelivery order = intent.getParcelableExtra("orderdetails");

        // With no extra, the text views keep their layout defaults and the item list gets no
        // adapter.
        if(order!=null){
            userNameText.setText(order.getUsername());
            // The stored numbers are shown with a "+88" prefix added in front.
            phoneText.setText("+88"+order.getUserphone());
            addressText.setText(order.getDeliveryaddress());
            totalAmountText.setText(order.getTotalamount());
            bkashPhoneText.setText("Bkash: +88"+order.getBkashno());

            OfferItemsAdapter adapter=new OfferItemsAdapter(order.getOrderitems());
            foodItemsRecyclerView.setAdapter(adapter);
            // For an already-delivered order the send button is hidden, so the update below cannot
            // be triggered for it again.
            if(order.isDelivered())findViewById(R.id.send_amount).setVisibility(View.GONE);
        }

        findViewById(R.id.send_amount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the delivered field is updated, and the toast appears only once Firestore
                // confirms the write. The list screen picks up the change only when it reloads its
                // data.
                firestore.collection("royalSpicesOrder")
                        .document(order.getDocumentid())
                        .update("delivered",true).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(RoyalSpicesOrderDetailsActivity.this, "AllOrderDelivery Completed", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

        // Closes this screen and returns to the order list.
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
