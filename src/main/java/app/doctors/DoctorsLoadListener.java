/*
 * Completion callback for the doctors query that fills a DoctorsList screen. On success, each
 * returned document becomes a Doctor, is given the screen's colour and is appended to the screen's
 * doctors list. A new DoctorsAdapter over that list is then set on the recycler view.
 */
package app.doctors;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.doctorsappointment.Doctor;
import com.torvibex.beanibazarhelpline.activities.doctorsappointment.DoctorsAdapter;
import com.torvibex.beanibazarhelpline.activities.doctorsappointment.DoctorsList;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class DoctorsLoadListener implements OnCompleteListener<QuerySnapshot> {
    public final DoctorsList doctorsList;

    public DoctorsLoadListener(DoctorsList doctorsList) {
        this.doctorsList = doctorsList;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        // A failed query leaves both the list and the recycler view untouched.
        if (task.isSuccessful()){
            for (QueryDocumentSnapshot snapshot : task.getResult()){
                Doctor doctor = snapshot.toObject(Doctor.class);
                doctor.setColor(doctorsList.color);
                // Doctors are appended without clearing the list first, so a second completion on
                // the same screen would add every doctor again.
                doctorsList.doctors.add(doctor);
            }
            doctorsList.adapter = new DoctorsAdapter(doctorsList.doctors);
            doctorsList.doctorsRecyclerView.setAdapter(doctorsList.adapter);
        }
    }
}
