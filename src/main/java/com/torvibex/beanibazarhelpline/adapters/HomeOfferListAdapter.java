/*
 * The feed holds plain Objects and picks a row type from each item's class, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on the numbers 0 to 4. Creation maps each
 * number to a layout and a holder, and binding casts both the holder and the item by that same
 * number. Type 1 gets its own event row; all other types share the offer row. Clicks from either
 * holder pass only the adapter position to the listener.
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
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.model.Result;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Mixed home feed showing Offer, Event, Notice, Result and FenleDor items, each with its own
 * view type.
 */
public class HomeOfferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, so rows follow its contents only after the caller's notify
     * calls.
     */
    public List<Object> items;
    /**
     * May be null; both holders skip reporting a click when it is.
     */
    public HomeOfferListClick clickListener;

    public HomeOfferListAdapter(Context context, List<Object> items, HomeOfferListClick clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row's position, not the item, so the receiver needs the same list to
     * find out what was tapped.
     */
    public interface HomeOfferListClick{
        void homeOfferListItem(int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The checks run in order and the first match wins. This matters only when one object is
        // an instance of several of these classes.
        if (items.get(position) instanceof Offer){
           return 0;
        }
        else if (items.get(position) instanceof Event){
            return 1;
            
        }else if (items.get(position) instanceof Notice){
            return 2;

        }else if (items.get(position) instanceof Result){
            return 3;

        }else if (items.get(position) instanceof FenleDor){
            return 4;

        }

        // -1 marks an item of any other class. The default branch of onCreateViewHolder still
        // builds an offer row for it, and no bind case fills it.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Switching on the holder's type instead of testing the item again works because
        // RecyclerView creates and reuses holders by the type getItemViewType gave this position.
        // If the list changes without a notify call, the item casts below can throw
        // ClassCastException.
        switch (holder.getItemViewType()){
            case 0: // Offer View Type
                HomeOfferListViewHolder offerHolder = (HomeOfferListViewHolder) holder;

                Offer offer = (Offer) items.get(position);

                Picasso.get().load(offer.getCoverImage()).placeholder(R.color.light).into(offerHolder.coverImage);
                offerHolder.nameText.setText(offer.getName());
                offerHolder.categoryText.setText(offer.getCategory());
                break;
            case 1: // Event View Type
                // Events use their own holder, which has a user name field in place of the
                // category field.
                HomeEventListViewHolder eventHolder = (HomeEventListViewHolder) holder;

                Event event = (Event) items.get(position);

                Picasso.get().load(event.getCoverImage()).placeholder(R.color.light).into(eventHolder.coverImage);
                eventHolder.nameText.setText(event.getName());
                eventHolder.userNameText.setText(event.getUserName());
                break;
            case 2: // Notice View Type
                // Notice, Result and FenleDor reuse the offer row, with the user name shown in
                // the category field.
                HomeOfferListViewHolder noticeHolder = (HomeOfferListViewHolder) holder;

                Notice notice = (Notice) items.get(position);

                Picasso.get().load(notice.getCoverImage()).placeholder(R.color.light).into(noticeHolder.coverImage);
                noticeHolder.nameText.setText(notice.getName());
                noticeHolder.categoryText.setText(notice.getUserName());
                break;
            case 3: // Result View Type
                HomeOfferListViewHolder resultHolder = (HomeOfferListViewHolder) holder;

                Result result = (Result) items.get(position);

                Picasso.get().load(result.getCoverImage()).placeholder(R.color.light).into(resultHolder.coverImage);
                resultHolder.nameText.setText(result.getName());
                resultHolder.categoryText.setText(result.getUserName());
                break;
            case 4: // Job Circular View Type
                HomeOfferListViewHolder circularHolder = (HomeOfferListViewHolder) holder;

                FenleDor circular = (FenleDor) items.get(position);

                Picasso.get().load(circular.getCoverImage()).placeholder(R.color.light).into(circularHolder.coverImage);
                circularHolder.nameText.setText(circular.getName());
                circularHolder.categoryText.setText(circular.getUserName());
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Only type 1 gets the event layout and holder; types 0, 2, 3, 4 and the default all use
        // the offer layout with HomeOfferListViewHolder. Each view type still keeps its own
        // recycle pool, so a notice row is only ever given a holder that was created for type 2.
        switch (viewType){
            case 0: // Offer View Holder
                View view = inflater.inflate(R.layout.home_offer_row_item, parent, false);
                viewHolder = new HomeOfferListViewHolder(view);
                break;
            case 1: // Event View Holder
                View eventView = inflater.inflate(R.layout.home_event_row_item, parent, false);
                viewHolder = new HomeEventListViewHolder(eventView);
                break;
            case 2: // Notice View Holder
                View noticeView = inflater.inflate(R.layout.home_offer_row_item, parent, false);
                viewHolder = new HomeOfferListViewHolder(noticeView);
                break;
            case 3: // Result View Holder
                View resultView = inflater.inflate(R.layout.home_offer_row_item, parent, false);
                viewHolder = new HomeOfferListViewHolder(resultView);
                break;
            case 4: // Job Circular View Holder
                View fenleDorView = inflater.inflate(R.layout.home_offer_row_item, parent, false);
                viewHolder = new HomeOfferListViewHolder(fenleDorView);
                break;
            default:
                View v = inflater.inflate(R.layout.home_offer_row_item, parent, false);
                viewHolder = new HomeOfferListViewHolder(v);
                break;
        }


        return viewHolder;
    }

    /**
     * Used for every type except events. The holder is its own click listener, set once when the
     * row is created.
     */
    public class HomeOfferListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView coverImage;
        public TextView nameText;
        public TextView categoryText;

        public HomeOfferListViewHolder(@NonNull View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.home_offer_list_cover_image);
            nameText = itemView.findViewById(R.id.home_offer_list_name);
            categoryText = itemView.findViewById(R.id.home_offer_list_category);

            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // Read at click time, so the reported position follows inserts and removals that
                // were notified. It is NO_POSITION (-1) while adapter updates are pending, and
                // such clicks are dropped.
                int position = getAdapterPosition();

                if (position != RecyclerView.NO_POSITION){
                    if (clickListener != null){
                        clickListener.homeOfferListItem(position);
                    }
                }
            }

        }
    }

    /**
     * Event row holder. Its click path is the same as HomeOfferListViewHolder's and reports
     * through the same callback, so the receiver cannot tell the row type from the call.
     */
    public class HomeEventListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView coverImage;
        public TextView nameText;
        public TextView userNameText;

        public HomeEventListViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.home_event_list_name);
            coverImage = itemView.findViewById(R.id.home_event_list_cover_image);
            userNameText = itemView.findViewById(R.id.home_event_username);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION){
                    if (clickListener != null){
                        clickListener.homeOfferListItem(position);
                    }
                }
            }
        }
    }
}
