/*
 * Shows a list of plain strings, one per row, in the text view of the details_offer_item_single
 * layout. Rows have no click handling. The list is used as passed, so any change to it needs a
 * notify call on the adapter.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;

public class OfferItemsAdapter extends RecyclerView.Adapter<OfferItemsAdapter.OfferItemsHolder> {

    @NonNull
    public ArrayList<String> items;

    public OfferItemsAdapter(@NonNull ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OfferItemsHolder holder, int position) {
        // The position is always within items, since getItemCount reports items.size().
        holder.itemText.setText(items.get(position));
    }

    @NonNull
    @Override
    public OfferItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflateLayout(parent, R.layout.details_offer_item_single, parent, false);
        return new OfferItemsHolder(view);
    }

    public class OfferItemsHolder extends RecyclerView.ViewHolder {

        public TextView itemText;

        public OfferItemsHolder(@NonNull View itemView) {
            super(itemView);
            // Only the single text view is kept, and it is the only view that onBindViewHolder
            // updates.
            itemText = itemView.findViewById(R.id.text11);
        }
    }
}
