/*
 * Lists items from the Firestore sydeRaItems collection and offers a button that opens
 * AddSydeRaProduct. The list is reloaded on every onStart, so coming back from the add screen
 * queries the collection again. The query result goes to a SydeRaLoadListener built with this
 * activity.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.FirebaseFirestore;

import app.listeners.SydeRaLoadListener;

import java.util.ArrayList;
import java.util.List;

public class SydeRaProduct extends AppCompatActivity {

    public FloatingActionButton addButton;
    public RecyclerView galleryList;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public List<SydeRa> galleryItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_computer_gallery_product);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Computer Gallery");

        galleryList = findViewById(R.id.computer_gallery_list);
        addButton = findViewById(R.id.add_computer_gallery_item);
        galleryList.setLayoutManager (new LinearLayoutManager(this));
        galleryList.setHasFixedSize(true);
        galleryList.setItemAnimator(new DefaultItemAnimator());


       addButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent sydeRaIntent = new Intent(SydeRaProduct.this,
                       AddSydeRaProduct.class);
               startActivity(sydeRaIntent);
           }
       });

    }

    /**
     * Clears old items and notifies any existing adapter first, so the list is empty while the
     * query runs. After the clear the list is always empty, so the query runs on every start. The
     * adapter null check covers a start with no adapter set.
     */
    @Override
    public void onStart() {
        if (galleryItems.size() > 0 ) galleryItems.clear();
        if (galleryList.getAdapter() != null) galleryList.getAdapter().notifyDataSetChanged();
        if (galleryItems.isEmpty()){
            firestore.collection("sydeRaItems").get()
                    .addOnCompleteListener(new SydeRaLoadListener(this));
        }
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
