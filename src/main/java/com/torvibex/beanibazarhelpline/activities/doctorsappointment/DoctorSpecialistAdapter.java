/*
 * Shows a list of DoctorSpecialist items in a RecyclerView, one text row per item, with the name
 * tinted by the item's color. A tap on a row travels from the view holder's onClick to the
 * registered OnDoctorSpecialistClickListener as an adapter position. The caller resolves that
 * position against the same list it passed in.
 */
package com.torvibex.beanibazarhelpline.activities.doctorsappointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;

import java.util.List;

public class DoctorSpecialistAdapter extends RecyclerView.Adapter<DoctorSpecialistAdapter.DoctorSpecialistViewholder> {
    public Context context;
    public List<DoctorSpecialist> specialists;
    /**
     * Stays null until setOnDoctorSpecialistClicked is called, and taps are ignored while it is
     * null.
     */
    public OnDoctorSpecialistClickListener clickListener;
    public DoctorSpecialistAdapter(Context context, List<DoctorSpecialist> specialists) {
        this.context = context;
        // Stores a reference to the caller's list, not a copy, so positions reported to the
        // listener index the caller's list directly.
        this.specialists = specialists;
    }

    @Override
    public int getItemCount() {
        return specialists.size();
    }

    public void setOnDoctorSpecialistClicked(OnDoctorSpecialistClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull DoctorSpecialistViewholder holder, int position) {
        DoctorSpecialist specialist = specialists.get(position);
        holder.nameView.setText(specialist.getName());
        holder.nameView.setTextColor(specialist.getColor());
    }

    @NonNull
    @Override
    public DoctorSpecialistViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes attachToRoot as false because RecyclerView attaches the row view itself; the
        // parent is still passed so that the layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.doctors_spealist_single_layout, parent, false);
        return new DoctorSpecialistViewholder(view);
    }

    public class DoctorSpecialistViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;

        public DoctorSpecialistViewholder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.spealist_name);
            TextView doctorsNumberView = itemView.findViewById(R.id.spealist_doctos_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is NO_POSITION while the item is being removed or the adapter data
                // is changing. Skipping that case keeps the listener from indexing the list with
                // -1.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.onItemDoctorSpecialistClieked(pos);
                }
            }
        }
    }

    /**
     * The position passed in is the adapter position, which is also the index into the list given
     * to the constructor.
     */
    public interface OnDoctorSpecialistClickListener {
        public void onItemDoctorSpecialistClieked(int pos);
    }
}
