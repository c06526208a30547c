/*
 * Shows Helpline entries as rows with a name, an image, a review count and a verified badge. The
 * click listener is set after construction with setOnItemBusinessClickListener. Until then, row
 * taps are ignored; once set, it receives the tapped row's adapter position.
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

public class BusinessWorkersListAdapter extends RecyclerView.Adapter<BusinessWorkersListAdapter.CompanyHolder> {

    public List<Helpline> helplines;

    public OnItemBusinessClickListener clickListener;


    public BusinessWorkersListAdapter(List<Helpline> helplines) {
        this.helplines = helplines;
    }

    @Override
    public int getItemCount() {
        return helplines.size();
    }

    public void setOnItemBusinessClickListener(OnItemBusinessClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyHolder holder, int position) {
        final Helpline helpline = helplines.get(position);
        holder.nameText.setText(helpline.getName());
        // fit waits until the view is measured and scales the image to its size, and centerCrop
        // fills the view and trims the overflow. The light colour shows while the image loads.
        Picasso.get().load(helpline.getImage()).
                placeholder(R.color.light).fit().centerCrop().into(holder.profileImage);

        // A null count leaves the label as the layout or an earlier bind left it. A count of 0
        // shows "No Reviews", and 7 shows "7 Reviews".
        if(helpline.getReviews()!= null){
            if(helpline.getReviews() == 0){
                holder.reviewText.setText("No Reviews");
            }
            else{
                String reviews = helpline.getReviews()+" Reviews";
                holder.reviewText.setText(reviews);
            }
        }
        // getVerified unboxes, so a null flag would throw. The badge is set when verified and
        // cleared otherwise.
        if(helpline.getVerified()){
            holder.verifiedIcon.setImageResource(R.drawable.ic_verified);
        }
        else{
            holder.verifiedIcon.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public CompanyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.star_single_layout, parent, false);
        return new CompanyHolder(view);
    }

    public class CompanyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameText, reviewText;

        public RoundedImageView profileImage;

        public ImageView verifiedIcon;

        public CompanyHolder(@NonNull View itemView) {
            super(itemView);
            reviewText = itemView.findViewById(R.id.staruserReview);
            profileImage = itemView.findViewById(R.id.star_profile_image);
            verifiedIcon = itemView.findViewById(R.id.verfied_profile);
            nameText = itemView.findViewById(R.id.star_profile_name);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is read at tap time, and NO_POSITION is skipped so the callback
                // never gets it.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (clickListener != null) {
                        clickListener.businessItemCLick(position);
                    }
                }
            }
        }
    }

    /**
     * Receives the adapter position of a tapped helpline row.
     */
    public interface OnItemBusinessClickListener{
        void businessItemCLick( int position);
    }
}
