/*
 * Lists the signed-in user's own local helpline entries and offers a button to add a new one. Each
 * onStart empties the list and refreshes the adapter if one is set. It then queries localhelplines
 * for documents whose userId equals the current user's uid and hands the result to
 * LocalHelplineLoadListener. Because this reload runs on every start, entries are fetched again
 * each time the user returns, for example from the add screen.
 */
package com.torvibex.beanibazarhelpline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.listeners.LocalHelplineLoadListener;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalHelplineActivity extends AppCompatActivity {
    public RecyclerView helplinesRecycler;
    public FloatingActionButton addButton;
    public List<NationalHelpline> helplines = new ArrayList<>();
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_helpline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Local Helpline");
        helplinesRecycler = (RecyclerView) findViewById(R.id.computer_gallery_list);
        addButton = (FloatingActionButton) findViewById(R.id.add_computer_gallery_item);
        helplinesRecycler.setLayoutManager(new LinearLayoutManager(this));
        helplinesRecycler.setHasFixedSize(true);
        AppUtils.setDefaultAnimator(helplinesRecycler);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add screen; when the user comes back, onStart runs and reloads the
                // list.
                startActivity(new Intent(LocalHelplineActivity.this, AddLocalHelplineActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        if (helplines.size() > 0) {
            helplines.clear();
            // No adapter exists yet on the first start, hence the null check.
            if (helplinesRecycler.getAdapter() != null) helplinesRecycler.getAdapter().notifyDataSetChanged();
        }
        if (helplines.isEmpty()) {
            firestore
                    .collection("localhelplines")
                    .whereEqualTo("userId",
                            FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .get()
                    .addOnCompleteListener(new LocalHelplineLoadListener(this));
        }
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
