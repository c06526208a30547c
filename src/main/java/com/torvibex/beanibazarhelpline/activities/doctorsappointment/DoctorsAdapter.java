/*
 * Binds a list of Doctor objects to RecyclerView rows that show name, degree, address and
 * duration. The name is drawn in the doctor's own color. The adapter only displays data and
 * handles no clicks.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;

import app.common.util.helpers.AppUtils;

import java.util.List;

public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsAdapter.DoctorsHolder> {
    /**
     * Held by reference as given to the constructor; getItemCount and onBindViewHolder read it
     * directly.
     */
    public List<Doctor> doctors;

    public DoctorsAdapter(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorsHolder holder, int position) {
        Doctor doctor = doctors.get(position);
        holder.nameView.setText(doctor.getName());
        holder.degreeView.setText(doctor.getDegree());
        holder.addressView.setText(doctor.getAddress());
        holder.durationView.setText(doctor.getDuration());
        // The color comes straight from Doctor.getColor. A color of 0 is fully transparent ARGB,
        // which would make the name invisible.
        holder.nameView.setTextColor(doctor.getColor());
    }

    @NonNull
    @Override
    public DoctorsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DoctorsHolder(AppUtils.inflateLayout(parent, R.layout.single_doctors_list,parent,false));
    }

    public class DoctorsHolder extends RecyclerView.ViewHolder {

        public TextView nameView, degreeView, addressView, durationView;
        /**
         * Looks up each TextView once per holder so that rebinding does not repeat the
         * findViewById calls.
         */
        public DoctorsHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.doctors_name);
            degreeView = itemView.findViewById(R.id.doctors_degree);
            addressView = itemView.findViewById(R.id.doctors_adress);
            durationView = itemView.findViewById(R.id.doctors_duration);

        }
    }
}
