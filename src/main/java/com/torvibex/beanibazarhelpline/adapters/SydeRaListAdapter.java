/*
 * Binds each SydeRa in the caller's list to a row with a circular image fetched by Picasso and a
 * name. The list is read live, so the owner must call a notify method before changes appear. Each
 * view holder sets its click handler once, when it is created, and that handler looks up the item
 * by the row's adapter position at the time of the click.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.util.helpers.AppUtils;

import java.util.List;

/**
 * Lists gallery entries; tapping a row opens AddSydeRaProduct with that row's
 * SydeRa as the "computeritems" extra.
 */
public class SydeRaListAdapter extends RecyclerView.Adapter<SydeRaListAdapter.SydeRaViewHolder> {

    /**
     * Used only to start AddSydeRaProduct when a row is tapped.
     */
    public Context context;
    /**
     * The list is shared with the caller and is not copied.
     */
    public List<SydeRa> galleries;

    public SydeRaListAdapter(Context context, List<SydeRa> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SydeRaViewHolder holder, int position) {
        SydeRa gallery = galleries.get(position);
        // Picasso loads the image asynchronously into the row's CircleImageView.
        Picasso.get().load(gallery.getProductImage()).into(holder.galleryImage);
        holder.galleryName.setText(gallery.getName());

    }

    @NonNull
    @Override
    public SydeRaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.computer_gallery_list_single_item,
                parent,
                false);
        return new SydeRaViewHolder(view);
    }

    /**
     * Inner class, so the click handler can use the adapter's context and galleries list.
     */
    public class SydeRaViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView galleryImage;
        public TextView galleryName;

        public SydeRaViewHolder(@NonNull View itemView) {
            super(itemView);
            galleryImage = itemView.findViewById(R.id.gallery_list_image);
            galleryName = itemView.findViewById(R.id.gallery_list_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns NO_POSITION (-1) while a layout update is
                    // pending, and galleries.get(-1) would throw, so such clicks are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, AddSydeRaProduct.class);
                    // The whole SydeRa object goes into the extra, so SydeRa is Serializable or
                    // Parcelable, and the receiving activity gets the item that is at this
                    // position at the time of the click.
                    intent.putExtra("computeritems",  galleries.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }
}
