/*
 * Shows a list of strings, one row each, with a delete icon that removes that row's string. The
 * adapter holds the caller's list itself, not a copy, so a deletion also changes the list the
 * caller passed in.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;

public class DetailsItemAdapter extends RecyclerView.Adapter<DetailsItemAdapter.OfferItemsHolder> {

    public ArrayList<String> items;

    public DetailsItemAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OfferItemsHolder holder, final int position) {

        holder.itemText.setText(items.get(position));

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured when the row was bound. notifyDataSetChanged
                // then rebinds every row, which gives each icon a new listener with the current
                // positions. For example, deleting index 1 from [a, b, c] leaves [a, c], and c is
                // rebound at position 1.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public OfferItemsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.offer_item_single, parent, false);
        return new OfferItemsHolder(view);
    }

    public class OfferItemsHolder extends RecyclerView.ViewHolder {

        public TextView itemText;
        public ImageView deleteIcon;
        public OfferItemsHolder(@NonNull View itemView) {
            super(itemView);

            itemText = itemView.findViewById(R.id.text11);
            deleteIcon = itemView.findViewById(R.id.delete_item);
        }
    }
}
