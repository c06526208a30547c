/*
 * Screen that lists the doctors under one specialist category. It reads the category's Firestore
 * document id and color from the launching intent, sets up the toolbar and the RecyclerView, and
 * then requests that document's "doctors" subcollection. The query result goes to a
 * DoctorsLoadListener, which is handed this activity, so the public fields here are what that
 * listener can reach.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.doctors.DoctorsLoadListener;

import com.torvibex.beanibazarhelpline.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

public class DoctorsList extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public RecyclerView doctorsRecyclerView;
    public Toolbar toolbar;
    public DoctorsAdapter adapter;
    /**
     * Starts empty and is owned by this activity.
     */
    public List<Doctor> doctors = new ArrayList<>();
    public int color;
    public String docid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_list);
        Intent intent = getIntent();
        // Set by FindDoctorsAppintment from the tapped specialist's id. The Firestore path built
        // below depends on it being present.
        docid = intent.getStringExtra("docid");
        // Falls back to 0 when no "color" extra was sent.
        color = intent.getIntExtra("color",0);

        toolbar = findViewById(R.id.doctors_toolbar);
        doctorsRecyclerView = findViewById(R.id.doctors_recycler_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Find a doctor");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        doctorsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that content changes do not alter its own size, which lets it skip a
        // full relayout.
        doctorsRecyclerView.setHasFixedSize(true);

        // The path is doctorsAppointment/{docid}/doctors, the same top-level collection
        // FindDoctorsAppintment lists. The load is asynchronous, so the list is still empty when
        // onCreate returns.
        firestore.collection("doctorsAppointment").document(docid).collection("doctors").get().addOnCompleteListener(new DoctorsLoadListener(this));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handles the toolbar's up arrow by closing this screen, which returns to the activity
        // that started it.
        finish();
        return true;
    }


}
