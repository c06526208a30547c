/*
 * Loads every sydeRaItems document into products once, in onCreate, and shows them through the
 * inner ProductAdapter, which reads the activity's list directly. The cart is the static
 * sydeRaCartItems list, so it lasts for the process rather than for this activity, and other
 * classes can change it. onResume recomputes the shown total from the cart each time the screen
 * returns. Confirming sends the total text and the cart to SydeRaDeliveryPageActivity and refuses
 * when the cart is empty.
 */
package com.torvibex.beanibazarhelpline.sydera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The computer shop: its products from "sydeRaItems" (a tap opens the product's details, which add
 * it to the cart) and the cart's total, which leads to the delivery page.
 */
public class SydeRaActivity extends AppCompatActivity implements SydeRaInterface {
    /**
     * Static, so the cart survives this activity being destroyed and recreated, and any class can
     * add to it.
     */
    public static ArrayList<SydeRa> sydeRaCartItems = new ArrayList<>();
    public List<SydeRa> products = new ArrayList<>();
    public RecyclerView productList;
    public TextView totalView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syde_ra);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Computer Gallery");

        productList = findViewById(R.id.computer_gallery_list);
        totalView = findViewById(R.id.total_amount);
        productList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the data arrives and shows zero rows until the query
        // succeeds.
        productList.setAdapter(new ProductAdapter());

        // Runs once per activity instance, so products is filled once and never gets a second copy
        // of the documents.
        FirebaseFirestore.getInstance().collection("sydeRaItems").get().addOnSuccessListener(snapshots -> {
            for (QueryDocumentSnapshot snapshot : snapshots) {
                SydeRa product = snapshot.toObject(SydeRa.class);
                // Each product carries the id of the document it came from.
                product.setDocId(snapshot.getId());
                products.add(product);
            }
            // One full redraw after all documents are added, rather than an insert notice per
            // item.
            productList.getAdapter().notifyDataSetChanged();
        });

        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            // The check is on the cart itself, not on the shown total, so a cart holding only
            // zero-price items still proceeds.
            if (sydeRaCartItems.isEmpty()) {
                Toast.makeText(this, "The cart is empty", Toast.LENGTH_SHORT).show();
            } else {
                // The total is passed as the displayed text, e.g. "Tk. 1300", not as a number.
                startActivity(new Intent(this, SydeRaDeliveryPageActivity.class)
                        .putExtra("totalamount", totalView.getText().toString())
                        .putParcelableArrayListExtra("galleryitems", sydeRaCartItems));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done in onResume so the total reflects cart changes made on other screens before
        // returning here; it also runs right after onCreate on first start.
        updateTotalAmount();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void updateTotalAmount() {
        // Sums price times quantity per item: 500 x 2 plus 300 x 1 gives 1300, shown as "Tk.
        // 1300"; an empty cart shows "Tk. 0".
        int total = 0;
        for (SydeRa item : sydeRaCartItems) {
            total += item.getPrice() * item.getQty();
        }
        totalView.setText("Tk. " + total);
    }

    /**
     * An inner (non-static) class, so it can read the activity's products and start activities
     * from SydeRaActivity.this.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
        @Override
        public int getItemCount() {
            return products.size();
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ProductViewHolder(AppUtils.inflate(parent, R.layout.computer_gallery_list_single_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            SydeRa product = products.get(position);
            Picasso.get().load(product.getProductImage()).placeholder(R.drawable.computer_gallery).into(holder.imageView);
            // The price is joined after three spaces, e.g. "Mouse   Tk. 450".
            holder.nameView.setText(product.getName() + "   Tk. " + product.getPrice());
            // The listener is replaced on each bind and captures this row's product. The whole
            // object goes as the "sydeRa" extra, which putExtra accepts only because SydeRa is
            // Parcelable or Serializable.
            holder.itemView.setOnClickListener(v -> startActivity(
                    new Intent(SydeRaActivity.this, SydeRaItemDetailsActivity.class).putExtra("sydeRa", product)));
        }

        public class ProductViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView nameView;

            public ProductViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.gallery_list_image);
                nameView = itemView.findViewById(R.id.gallery_list_name);
            }
        }
    }
}
