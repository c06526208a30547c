/*
 * Shows helpline workers in a RecyclerView, each row with a cropped profile image, a name, a
 * review count line and a verified badge. A tap on a row is sent to the star click listener, which
 * is set after construction and may be absent. The adapter only reads the workers list it is
 * given.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StarWorkersListAdapter extends RecyclerView.Adapter<StarWorkersListAdapter.StarWorkerListViewHolder> {

    public List<Helpline> workers;
    /**
     * Optional; set through setOnItemStarClickListener, and taps are ignored while it is null.
     */
    public StarWorkersListAdapter.OnItemStarClickListener starClickListener;


    public StarWorkersListAdapter(List<Helpline> workers) {
        this.workers = workers;
    }

    @Override
    public int getItemCount() {
        return workers.size();
    }

    public void setOnItemStarClickListener(OnItemStarClickListener starClickListener) {
        this.starClickListener = starClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull StarWorkerListViewHolder holder, int position) {
        Helpline item = workers.get(position);

        holder.nameText.setText(item.getName());
        // fit() resizes to the view's measured size and centerCrop fills it, with the light colour
        // shown until the image arrives.
        Picasso.get().load(item.getImage()).placeholder(R.color.light).fit().centerCrop().into(holder.profileImage);

        // A count of zero reads "No Reviews" and, for example, 3 reads "3 Reviews"; a null count
        // leaves the text untouched.
        if (item.getReviews() != null) {
            if (item.getReviews() == 0) {
                holder.reviewText.setText("No Reviews");
            } else {
                holder.reviewText.setText(item.getReviews()+" Reviews");
            }
        }


        // A null verified flag counts as unverified. The icon is cleared otherwise, so a recycled
        // row does not keep the badge.
        if (Boolean.TRUE.equals(item.getVerified())) {
            holder.verifiedIcon.setImageResource(R.drawable.ic_verified);
        } else {
            holder.verifiedIcon.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public StarWorkerListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated from the parent's context with attachToRoot false, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_single_layout,parent,false);
        return new StarWorkerListViewHolder(view);
    }

    public class StarWorkerListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RoundedImageView profileImage;
        public TextView nameText;
        public TextView reviewText;
        public ImageView verifiedIcon;

        public StarWorkerListViewHolder(@NonNull View itemView) {
            super(itemView);
            reviewText = itemView.findViewById(R.id.staruserReview);
            profileImage = itemView.findViewById(R.id.star_profile_image);
            nameText = itemView.findViewById(R.id.star_profile_name);
            verifiedIcon = itemView.findViewById(R.id.verfied_profile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (starClickListener == null) {
                return;
            }
            // NO_POSITION means the row is no longer in the adapter, for example while it is being
            // removed, so the tap is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (starClickListener != null) {
                starClickListener.starItemCLick(position);
            }
        }
    }

    /**
     * Receives the tapped worker's index in workers, taken at tap time.
     */
    public interface OnItemStarClickListener {
        void starItemCLick(int position);
    }
}
