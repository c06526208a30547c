/*
 * Shows one item passed in the "sydeRa" intent extra with its image, name, price, description and
 * quantity, and wires buttons that change the quantity or add the item to the cart. onCreate loads
 * the item and then gives this activity to the increment, decrement and add-to-cart listeners. The
 * offset listener on the app bar gets the collapsing toolbar. Those listeners work on the sydeRa
 * field and the views stored here, so the views must be found before any listener runs.
 */
package com.torvibex.beanibazarhelpline.sydera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import app.sydera.AddToCartListener;
import app.sydera.CollapsingTitleListener;
import app.sydera.DecrementQuantityListener;
import app.sydera.IncrementQuantityListener;

public class SydeRaItemDetailsActivity extends AppCompatActivity {

    public ImageView productImage;
    /**
     * Public so the quantity and cart listeners, which receive this activity, can update these
     * views.
     */
    public TextView nameView, priceView, descriptionView, decreaseView, increaseView, quantityView;
    public Button confirmButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_gallery_item_details);

        productImage = findViewById(R.id.item_image);
        descriptionView = findViewById(R.id.item_description);
        nameView = findViewById(R.id.item_name);
        priceView = findViewById(R.id.item_price);
        decreaseView = findViewById(R.id.decrese_qty);
        increaseView = findViewById(R.id.increse_qty);
        quantityView = findViewById(R.id.no_of_item);
        confirmButton = findViewById(R.id.confirm_btn);
        FloatingActionButton callButton = findViewById(R.id.call_floating_btn);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title starts empty; the collapsing toolbar styles below set how its title
        // text looks.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);

        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.collapsingToolbarLayoutTitleColor);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsingToolbarLayoutTitleColor);

        // The listener gets both this activity and the collapsing layout and is called as the app
        // bar scrolls.
        appBarLayout.addOnOffsetChangedListener(new CollapsingTitleListener(this, collapsingToolbarLayout));

        //get intent here
        Intent intent = getIntent();
        // Public because the quantity and cart listeners are given this activity and read and
        // change this item; the "sydeRa" extra must be present or the lines below throw.
        sydeRa = intent.getParcelableExtra("sydeRa");

        // The placeholder drawable shows until Picasso finishes loading the product image, and it
        // stays if the load fails.
        Picasso.get().load(sydeRa.getProductImage()).placeholder(R.drawable.computer_gallery).into(productImage);

        nameView.setText(sydeRa.getName());
        // For example, a price of 250 shows as "Tk. 250".
        priceView.setText(new StringBuilder("Tk. ").append(sydeRa.getPrice()).toString());
        descriptionView.setText(sydeRa.getInfo());
        // The quantity is turned into a string first because setText with an int looks up a string
        // resource with that id; a quantity of 1 shows as "1".
        quantityView.setText(new StringBuilder("").append(sydeRa.getQty()).toString());


        // Both quantity listeners get this activity so they can change sydeRa and refresh
        // quantityView.
        increaseView.setOnClickListener(new IncrementQuantityListener(this));

        decreaseView.setOnClickListener(new DecrementQuantityListener(this));

        // The confirm button hands this activity, and with it the current item and quantity, to
        // the add-to-cart listener.
        confirmButton.setOnClickListener(new AddToCartListener(this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen and returns to the one below it in the back stack.
        finish();
        return true;
    }

    public SydeRa sydeRa;

}
