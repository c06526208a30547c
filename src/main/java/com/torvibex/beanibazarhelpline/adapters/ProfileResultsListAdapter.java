/*
 * Shows a list of results in a RecyclerView with a cover image and a name per row, plus a popup
 * menu that starts the result delete chain. The adapter holds the state that chain reaches back
 * to: the context, the results list, the Firestore instance and the current user. Row taps go to
 * the click listener with the row's current position.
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
import com.torvibex.beanibazarhelpline.model.Result;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileResultsListAdapter extends RecyclerView.Adapter<ProfileResultsListAdapter.ProfileResultListViewHolder> {

    public Context context;
    public List<Result> results;
    public ProfileResultsClickListener clickListener;

    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public FirebaseAuth auth;
    /**
     * Set only in onCreateViewHolder, so it stays null until the first row is created; the delete
     * chain calls getUid on it.
     */
    public FirebaseUser user;

    public ProfileResultsListAdapter(Context context, List<Result> results, ProfileResultsClickListener clickListener) {
        this.context = context;
        this.results = results;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileResultListViewHolder holder, int position) {
        Result item = results.get(position);
        Picasso.get().load(item.getCoverImage()).into(holder.coverImage);
        holder.nameText.setText(item.getName());
        // Rebuilt on every bind so the menu carries the position of the result this holder now
        // shows.
        holder.menuButton.setOnClickListener(new ResultMenuClickListener(ProfileResultsListAdapter.this, holder, position));
    }

    @NonNull
    @Override
    public ProfileResultListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Read again on every holder creation, so it reflects whoever is signed in when rows are
        // made.
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
        View view = LayoutInflater.from(context).inflate(R.layout.profile_result_list_row, parent, false);
        return new ProfileResultListViewHolder(view);
    }

    public class ProfileResultListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;

        public ImageView coverImage;
        public ImageView menuButton;

        public ProfileResultListViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.my_result_name_text);
            coverImage = itemView.findViewById(R.id.my_result_cover_image);
            menuButton = itemView.findViewById(R.id.profile_result_list_menu);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener == null) {
                return;
            }
            // Taps on a row that is being removed or not yet placed get NO_POSITION and are
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (clickListener != null) {
                clickListener.profileResultClick(position);
            }
        }
    }

    /**
     * Receives the tapped row's index in results, read at tap time.
     */
    public interface ProfileResultsClickListener {
        void profileResultClick(int position);
    }
}
