/*
 * Shows a list of offers in a RecyclerView, each row with a cover image, name, category, a
 * verified badge and an expiry line. The adapter holds the shared state that the offer delete
 * listeners reach back to through their chain: the context, the offers list, the Firestore
 * instance and the current user. Each bind attaches a new menu listener carrying the row's
 * bind-time position, while a tap on the whole row is forwarded to the click listener with its
 * current adapter position.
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
import com.torvibex.beanibazarhelpline.model.Offer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ProfileOffersListAdapter extends RecyclerView.Adapter<ProfileOffersListAdapter.ProfileOfferListViewholder> {
    public Context context;
    /**
     * Shared with the delete chain, which removes the deleted offer from this same list.
     */
    public List<Offer> offers;
    public ProfileOffersListAdapter.ProfileOffersClickListener clickListener;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public FirebaseAuth auth;
    /**
     * Read once when the adapter is built; the delete chain calls getUid on it for the myoffers
     * path, so it must not be null by then.
     */
    public FirebaseUser user;

    public ProfileOffersListAdapter(Context context, List<Offer> offers, ProfileOffersClickListener clickListener) {
        this.context = context;
        this.offers = offers;
        this.clickListener = clickListener;
        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileOfferListViewholder holder, int position) {
        Offer offer = offers.get(position);

        Picasso.get().load(offer.getCoverImage()).into(holder.coverImage);
        // The icon is only loaded when the offer is verified, and is cleared otherwise so a
        // recycled row does not keep it.
        if (offer.isHelplineVerified()) {
            Picasso.get().load(R.drawable.ic_verified).into(holder.verifiedIcon);
        } else {
            Picasso.get().cancelRequest(holder.verifiedIcon);
            holder.verifiedIcon.setImageDrawable(null);
        }

        holder.nameText.setText(offer.getName());
        holder.categoryText.setText(offer.getCategory());

        //Expiry Text
        Calendar cal = Calendar.getInstance();
        // Today's date is formatted and then parsed back with the same fixed pattern. Once parsed,
        // today has no time of day, so it compares as whole days.
        String currentdate = new SimpleDateFormat("MMMM dd, yyyy").format(cal.getTime());
        String offerExpireDate = offer.getExpireDate();
        // The expiry string must match this pattern exactly, for example "March 05, 2024". If it
        // does not, parse throws and the row shows the raw expiry string.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        try {
            Date current = dateFormat.parse(currentdate);
            Date offer_date = dateFormat.parse(offerExpireDate);
            // Expiry on the same day counts as expired: both dates fall at midnight, so an offer
            // expiring today compares equal and takes this branch, while an expiry one day after
            // today compares below zero and shows "Offer expires" with the date.
            if (current.compareTo(offer_date) > 0 || current.compareTo(offer_date) == 0) {
                holder.expiryText.setText("Offer Expired");
                holder.expiryText.setTextColor(context.getResources().getColor(R.color.basic_color));
            } else if (current.compareTo(offer_date) < 0) {
                holder.expiryText.setText("Offer expires " + offer.getExpireDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparsable expiry is therefore never marked as expired.
            holder.expiryText.setText("Offer expires " + offerExpireDate);
        }

        //Menu Button
        holder.menuButton.setOnClickListener(new OfferMenuClickListener(ProfileOffersListAdapter.this, holder,position));
    }

    @NonNull
    @Override
    public ProfileOfferListViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the adapter's context and attachToRoot false, since RecyclerView adds the
        // row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.profile_offer_list_row, parent, false);
        return new ProfileOfferListViewholder(view);
    }

    public class ProfileOfferListViewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView categoryText;
        public TextView expiryText;
        public ImageView coverImage;
        public ImageView menuButton;
        public ImageView verifiedIcon;

        public ProfileOfferListViewholder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.offer_list_name_text);
            categoryText = itemView.findViewById(R.id.offer_list_category_text);
            expiryText = itemView.findViewById(R.id.offer_list_expired_date);
            coverImage = itemView.findViewById(R.id.offer_list_cover_image);
            menuButton = itemView.findViewById(R.id.profile_offer_list_menu);
            verifiedIcon = itemView.findViewById(R.id.helpline_verified_offer_list);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is ignored when no click listener was given, or when getAdapterPosition
            // returns NO_POSITION because the row is no longer placed, for example during a
            // removal.
            if (clickListener == null) {
                return;
            }
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            if (clickListener != null) {
                clickListener.profileOffersClick(position);
            }
        }
    }

    /**
     * Receives the tapped row's index in offers, taken at tap time rather than at bind time.
     */
    public interface ProfileOffersClickListener {
        void profileOffersClick(int position);
    }
}
