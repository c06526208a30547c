/*
 * Binds a mixed list, one shared row layout for both kinds. An entry that is a Helpline shows its
 * category and an action icon whose menu HelplineMenuListener handles with this adapter, the
 * holder and the position. Any other entry is treated as a NationalHelpline and shows its phone
 * where the category goes, with the icon hidden. A row tap goes through the holder to the
 * registered ProfielListListener as an adapter position.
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
import com.torvibex.beanibazarhelpline.model.Helpline;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.clicks.HelplineMenuListener;

/**
 * Rows of the user's helplines (Helpline) and local helplines (NationalHelpline), in the profile
 * tab and in the helpline pickers; a Helpline row's menu deletes it or invites a team mate.
 */
public class UserProfileHelplineListAdapter extends RecyclerView.Adapter<UserProfileHelplineListAdapter.UserProfileHelplineListViewHolder> {
    public Context context;
    /**
     * Held by reference, not copied, so callers that change the list must notify the adapter.
     */
    public List<Object> items;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Optional; while it is null, row taps do nothing.
     */
    public ProfielListListener listener;

    public UserProfileHelplineListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemProfileListListener(ProfielListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public UserProfileHelplineListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserProfileHelplineListViewHolder(LayoutInflater.from(context).inflate(R.layout.user_profile_helpline_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserProfileHelplineListViewHolder holder, int position) {
        Object item = items.get(position);
        String image;
        if (item instanceof Helpline) {
            Helpline helpline = (Helpline) item;
            holder.nameText.setText(helpline.getName());
            holder.categoryText.setText(helpline.getCategory());
            image = helpline.getImage();
            // Visibility is set in both branches because recycled holders keep the previous row's
            // state.
            holder.actionIcon.setVisibility(View.VISIBLE);
            holder.actionIcon.setOnClickListener(new HelplineMenuListener(this, holder, helpline, position));
        } else {
            NationalHelpline helpline = (NationalHelpline) item;
            holder.nameText.setText(helpline.getName());
            holder.categoryText.setText(helpline.getPhone());
            image = helpline.getLogo();
            holder.actionIcon.setVisibility(View.GONE);
        }
        // When there is no image, any pending Picasso load for this recycled view is cancelled, so
        // an older request cannot replace the placeholder.
        if (image != null && !image.isEmpty())
            Picasso.get().load(image).placeholder(R.drawable.ic_account_circle_black_24dp).into(holder.image);
        else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.ic_account_circle_black_24dp);
        }
    }

    public class UserProfileHelplineListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image, actionIcon;
        public TextView nameText, categoryText;

        public UserProfileHelplineListViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.user_helpline_image);
            nameText = itemView.findViewById(R.id.user_helpline_name);
            categoryText = itemView.findViewById(R.id.user_helpline_category);
            actionIcon = itemView.findViewById(R.id.user_helpline_menu);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at tap time; NO_POSITION, returned while the row is being removed
            // or laid out, is skipped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) listener.onItemClick(position);
        }
    }

    /**
     * One callback per row tap, given the adapter position.
     */
    public interface ProfielListListener {
        void onItemClick(int position);
    }
}
