/*
 * Binds a list of reviews to rows showing the reviewer's name and picture, the review text, a star
 * rating and a date. The list is used as given, and the adapter itself only reads it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Review;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows reviews. Every field is optional, and null fields are shown empty.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ReviewsHolder> {

    public List<Review> reviews;

    public ReviewsAdapter(List<Review> reviews) {
        this.reviews = reviews;
    }

    @Override
    public int getItemCount() {
        return this.reviews.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewsHolder holder, int position) {

        Review review = reviews.get(position);

        // A null field is cleared, so a recycled row never shows data from another review.
        if (review.getUsername() != null) {
            holder.usernameText.setText(review.getUsername());
        } else {
            holder.usernameText.setText(null);
        }

        if (review.getUserimage() != null) {
            // The light colour stands in while the image loads, and also fills the view when there
            // is no image URL.
            Picasso.get().load(review.getUserimage()).placeholder(R.color.light).into(holder.userImage);
        } else {
            // Cancelling first keeps an earlier load for this recycled view from overwriting the
            // placeholder.
            Picasso.get().cancelRequest(holder.userImage);
            holder.userImage.setImageResource(R.color.light);
        }


        // Text, rating and date are shown together only when review text exists; a review without
        // text shows none of them, even if it has a rating.
        if (review.getReviews() != null) {
            holder.reviewText.setText(review.getReviews());
            // The rating goes in as raw progress, so its scale depends on the bar's max in the row
            // layout.
            holder.ratingBar.setProgress(review.getRating());
            Date date = review.getDate();
            // Formatted as day/month/four-digit year, each part with leading zeros.
            String formatted = new SimpleDateFormat("dd/MM/yyyy").format(date);

            holder.dateText.setText(formatted);
        } else {
            holder.reviewText.setText(null);
            holder.ratingBar.setProgress(0);
            holder.dateText.setText(null);
        }
    }

    @NonNull
    @Override
    public ReviewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // Inflated from the parent's context, so the adapter needs no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reviews_single_item, parent, false);
        ReviewsHolder reviewsHolder = new ReviewsHolder(view);
        return reviewsHolder;
    }

    public class ReviewsHolder extends RecyclerView.ViewHolder {
        public TextView usernameText;
        public TextView reviewText;
        public TextView dateText;
        public RatingBar ratingBar;
        public CircleImageView userImage;

        public ReviewsHolder(@NonNull View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            dateText = itemView.findViewById(R.id.review_date);
            userImage = itemView.findViewById(R.id.circularImageView);
            usernameText = itemView.findViewById(R.id.userNametext);
            reviewText = itemView.findViewById(R.id.reviewText);
        }
    }
}
