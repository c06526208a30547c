/*
 * Lists a user's events as rows showing the cover image, the event name, the poster's name, and
 * the expire date with time. It also owns the state the delete flow reads: the context, the events
 * list, a Firestore instance and the signed-in user. Each bind attaches a MenuOpenListener
 * carrying this adapter, the holder and the position, and the popup and delete listeners read
 * these in turn. Whole-row taps go to a caller-supplied ProfileEventsClickListener, with the
 * position read at tap time.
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
import com.torvibex.beanibazarhelpline.model.Event;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileEventsListAdapter extends RecyclerView.Adapter<ProfileEventsListAdapter.ProfileEventListViewHolder> {

    public Context context;
    /**
     * Shared with the delete listeners, which look items up by index in this list and remove the
     * deleted event from it.
     */
    public List<Event> events;
    public ProfileEventsClickListener clickListener;

    /**
     * Created together with the adapter. DeleteConfirmListener and DeleteCompleteListener reach it
     * through the listener chain.
     */
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Assigned in onCreateViewHolder. A menu button only exists on a row that has been created, so
     * this is assigned before any delete can start.
     */
    public FirebaseUser currentUser;
    public FirebaseAuth auth;

    public interface ProfileEventsClickListener {

        void profileEventClick(int position);

    }

    public ProfileEventsListAdapter(Context context, List<Event> events, ProfileEventsClickListener listener) {
        this.context = context;
        this.events = events;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileEventListViewHolder holder, int position) {
        Event event = events.get(position);
        Picasso.get().load(event.getCoverImage()).into(holder.coverImageView);
        holder.nameText.setText(event.getName());
        holder.userNameText.setText(event.getUserName());
        // Joins the expire date and the time with a comma and a space.
        holder.dateText.setText(event.getExpireDate() + ", " + event.getEventTime());

        // A new listener on each bind replaces the one left from this recycled view's earlier use,
        // so it carries this bind's position.
        holder.menuButton.setOnClickListener(new MenuOpenListener(this, holder,position));
    }

    @NonNull
    @Override
    public ProfileEventListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Refreshed each time a holder is created, so currentUser reflects the sign-in state when
        // the latest row was inflated.
        auth = FirebaseAuth.getInstance();
        currentUser = auth.getCurrentUser();

        View v = LayoutInflater.from(context).inflate(R.layout.profile_event_list_row, parent, false);

        return new ProfileEventListViewHolder(v);
    }

    public class ProfileEventListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText, userNameText, dateText;
        public ImageView coverImageView, menuButton;

        public ProfileEventListViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.event_profile_name);
            coverImageView = itemView.findViewById(R.id.event_profile_cover);
            menuButton = itemView.findViewById(R.id.event_profile_more);
            userNameText = itemView.findViewById(R.id.event_profile_user_name);
            dateText = itemView.findViewById(R.id.event_profile_date);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Checked before the position is read. When no listener was supplied, taps do nothing.
            if (ProfileEventsListAdapter.this.clickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.profileEventClick(position);
                }

            }
        }
    }
}
