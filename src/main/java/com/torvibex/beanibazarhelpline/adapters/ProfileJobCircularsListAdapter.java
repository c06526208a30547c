/*
 * Shows a list of job circulars as RecyclerView rows, each with a cover image loaded by Picasso, a
 * title and an options button. Binding a row attaches a ProfileFenleDorMenuClickListener that
 * carries the row's position. The delete chain then reaches back into this adapter's public list,
 * Firestore instance, current user and context. Taps on a row body are reported by position to the
 * ProfileJobCircularsClickListener given at construction.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileJobCircularsListAdapter extends RecyclerView.Adapter<ProfileJobCircularsListAdapter.ProfileFenleDorListViewHolder> {

    /**
     * This is the caller's list itself, not a copy; the delete chain removes items from it, so the
     * caller sees the removal too.
     */
    public List<FenleDor> jobCirculars;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Null until the first view holder is created; a row's menu can only be tapped after its
     * holder exists, so the delete chain finds it set.
     */
    public FirebaseUser currentUser;
    public FirebaseAuth auth;
    public Context context;
    public ProfileJobCircularsClickListener clickListener;

    public ProfileJobCircularsListAdapter(Context context, List<FenleDor> offers, ProfileJobCircularsClickListener clickListener) {
        this.context = context;
        this.jobCirculars = offers;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return jobCirculars.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileFenleDorListViewHolder holder, int position) {
        FenleDor fenleDor = jobCirculars.get(position);

        Picasso.get().load(fenleDor.getCoverImage()).into(holder.coverImage);
        holder.titleView.setText(fenleDor.getName());
        // A new listener is attached on each bind, so a reused holder always carries its current
        // position rather than the one from its previous item.
        holder.menuButton.setOnClickListener(new ProfileFenleDorMenuClickListener(this, holder, position));

    }

    @NonNull
    @Override
    public ProfileFenleDorListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        auth = FirebaseAuth.getInstance();
        // Refreshed each time a holder is created, so it holds whoever was signed in at the latest
        // creation.
        currentUser = auth.getCurrentUser();
        View view = LayoutInflater.from(context).inflate(R.layout.profile_job_circular_list_row, viewGroup, false);
        return new ProfileFenleDorListViewHolder(view);
    }

    public class ProfileFenleDorListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView coverImage, menuButton;

        public ProfileFenleDorListViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.j_c_a_name);
            coverImage = itemView.findViewById(R.id.j_c_a_logo);
            menuButton = itemView.findViewById(R.id.j_c_a_optionsMenu);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the row's item was removed or a layout is pending, so the tap
                // is dropped rather than reporting a wrong index.
                if (position != RecyclerView.NO_POSITION) {
                    if (clickListener != null) clickListener.profileFenleDorClick(position);
                }
            }
        }
    }

    public interface ProfileJobCircularsClickListener {
        void profileFenleDorClick(int position);
    }
}
