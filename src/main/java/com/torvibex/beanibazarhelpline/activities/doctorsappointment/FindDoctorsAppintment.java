/*
 * Lists every document in the "doctorsAppointment" collection, ordered by name, as tappable
 * specialist rows. Each Firestore document becomes a DoctorSpecialist that carries its document id
 * and a randomly picked color. Once all documents are converted, the activity builds the adapter
 * and registers itself as the click listener. A tap looks up the specialist at that position in
 * the same list and starts DoctorsList, passing the id and the color. If the query fails, the user
 * sees a short toast and no list.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorsAppintment extends AppCompatActivity implements DoctorSpecialistAdapter.OnDoctorSpecialistClickListener {
    public RecyclerView specialistsRecyclerView;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * This same list object is passed to the adapter, so adapter positions and indices here always
     * refer to the same specialist.
     */
    public List<DoctorSpecialist> specialists =new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctors_appintment);

        specialistsRecyclerView = findViewById(R.id.doctors_specialist_rv);
        specialistsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        specialistsRecyclerView.setHasFixedSize(true);

        // The Firestore query runs asynchronously, and its completion callback is delivered on the
        // main thread, which is why it can touch views directly.
        firestore.collection("doctorsAppointment").orderBy("name").get().addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                QuerySnapshot results = task.getResult();
                for (QueryDocumentSnapshot doc :
                        results) {
                    DoctorSpecialist specialist = new DoctorSpecialist();
                    specialist.setDocid(doc.getId());
                    specialist.setName(doc.get("name").toString());

                    // Random color from the "mdcolor_400" array resource, gray if the array is missing
                    String colorName = AppUtils.concatStrings("mdcolor_","400");
                    int color = Color.GRAY;

                    // getIdentifier returns 0 when no array resource by that name exists, and in
                    // that case the color stays gray.
                    int id = getResources().getIdentifier(colorName, "array", getPackageName());
                    if (id != 0) {
                        TypedArray colorArray = getResources().obtainTypedArray(id);
                        // Math.random() returns a value in [0, 1), so the index always falls
                        // between 0 and length minus 1. For example, with 10 colors, 0.57 × 10 =
                        // 5.7, which truncates to index 5.
                        int index = (int) (Math.random() * colorArray.length());
                        color = colorArray.getColor(index, Color.GRAY);
                        // Releases the TypedArray back to the system once the color is read; it
                        // must not be used after this call.
                        colorArray.recycle();
                    }
                    specialist.setColor(color);
                    specialists.add(specialist);
                }
                // Built only after the loop finishes, so the adapter receives the complete list.
                DoctorSpecialistAdapter adapter = new DoctorSpecialistAdapter(this,specialists);
                specialistsRecyclerView.setAdapter(adapter);
                // Registered after setAdapter. Nothing can be tapped before this point, because
                // the rows are only laid out on a later frame.
                adapter.setOnDoctorSpecialistClicked(this);
            }else {
                Toast.makeText(this,"Error fetching data...",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemDoctorSpecialistClieked(int pos) {
        Intent intent = new Intent(this,DoctorsList.class);
        intent.putExtra("docid",specialists.get(pos).getDocid());
        intent.putExtra("color",specialists.get(pos).getColor());
        startActivity(intent);

    }
}
