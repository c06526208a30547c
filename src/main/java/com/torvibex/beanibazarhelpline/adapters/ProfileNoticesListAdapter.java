/*
 * Shows a list of notices as RecyclerView rows, each with a Picasso-loaded cover image, a title
 * and an options button. Binding attaches a ProfileNoticeMenuClickListener with the row's
 * position. The delete chain then uses this adapter's public notices list, Firestore instance,
 * current user and context. Taps on a row body are reported by position to the
 * ProfileNoticesClickListener from the constructor.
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
import com.torvibex.beanibazarhelpline.model.Notice;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProfileNoticesListAdapter extends RecyclerView.Adapter<ProfileNoticesListAdapter.ProfileNoticeListViewHolder> {

    /**
     * Holds the list passed to the constructor as offers, not a copy, so removals made by the
     * delete chain also change the caller's list.
     */
    public List<Notice> notices;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseUser currentUser;
    public FirebaseAuth auth;
    public Context context;
    public ProfileNoticesClickListener clickListener;

    public ProfileNoticesListAdapter(Context context, List<Notice> offers, ProfileNoticesClickListener clickListener) {
        this.context = context;
        this.notices = offers;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list makes this throw, so the constructor must be given a list, even an empty
        // one.
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileNoticeListViewHolder holder, int position) {
        Notice notice = notices.get(position);

        Picasso.get().load(notice.getCoverImage()).into(holder.coverImage);
        holder.titleView.setText(notice.getName());
        // A new listener per bind keeps a reused holder's position current.
        holder.menuButton.setOnClickListener(new ProfileNoticeMenuClickListener(this, holder, position));

    }

    @NonNull
    @Override
    public ProfileNoticeListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        auth = FirebaseAuth.getInstance();
        // Set only here, so it stays null until a holder is created. Any row whose menu can be
        // tapped already has a holder, so the delete chain finds it set.
        currentUser = auth.getCurrentUser();
        View view = LayoutInflater.from(context).inflate(R.layout.profile_notice_list_row, viewGroup, false);
        return new ProfileNoticeListViewHolder(view);
    }

    public class ProfileNoticeListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView coverImage, menuButton;

        public ProfileNoticeListViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.p_n_a_name);
            coverImage = itemView.findViewById(R.id.p_n_a_logo);
            menuButton = itemView.findViewById(R.id.p_n_a_optionsMenu);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                int position = getAdapterPosition();
                // Skips taps while the row's item is being removed or laid out, when no valid
                // position exists.
                if (position != RecyclerView.NO_POSITION) {
                    if (clickListener != null) clickListener.profileNoticeClick(position);
                }
            }
        }
    }

    public interface ProfileNoticesClickListener {
        void profileNoticeClick(int position);
    }
}
