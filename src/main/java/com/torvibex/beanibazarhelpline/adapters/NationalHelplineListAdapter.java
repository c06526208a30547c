/*
 * Binds a list of NationalHelpline items to rows that show a logo and a name, with logos loaded by
 * Picasso. Tapping a row opens AddLocalHelplineActivity with the tapped helpline passed under
 * "localhelpline". The holder finds that item at tap time through the outer adapter's list.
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
import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import app.common.util.helpers.AppUtils;

import java.util.List;

public class NationalHelplineListAdapter extends RecyclerView.Adapter<NationalHelplineListAdapter.SydeRaViewHolder> {

    public Context context;
    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter for the
     * rows to update.
     */
    public List<NationalHelpline> helplines;

    public NationalHelplineListAdapter(Context context, List<NationalHelpline> helplines) {
        this.context = context;
        this.helplines = helplines;
    }

    @Override
    public int getItemCount() {
        return helplines.size();
    }

    @NonNull
    @Override
    public SydeRaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflateLayout(parent, R.layout.computer_gallery_list_single_item, parent, false);
        return new SydeRaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SydeRaViewHolder holder, int position) {
        NationalHelpline helpline = helplines.get(position);
        // Picasso cancels any earlier load still pending for a recycled logo view before starting
        // this one, so a reused row does not show a stale logo.
        Picasso.get().load(helpline.getLogo()).into(holder.logoView);
        holder.nameView.setText(helpline.getName());
    }

    /**
     * This is an inner (non-static) class so that its click handler can use the owning adapter's
     * context and helplines.
     */
    public class SydeRaViewHolder extends RecyclerView.ViewHolder{

        public CircleImageView logoView;
        public TextView nameView;

        public SydeRaViewHolder(@NonNull View itemView) {
            super(itemView);

            logoView = itemView.findViewById(R.id.gallery_list_image);
            nameView = itemView.findViewById(R.id.gallery_list_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read at click time rather than bind time so it matches the
                    // current data. It can be NO_POSITION during a layout change; such taps are
                    // ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, AddLocalHelplineActivity.class);
                    // Passing the object as an extra requires NationalHelpline to be Serializable
                    // or Parcelable.
                    intent.putExtra("localhelpline", outerAdapter().helplines.get(position));
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Returns the enclosing adapter instance, the same one whose context starts the activity.
         */
        @NonNull
        final NationalHelplineListAdapter outerAdapter() {
            return NationalHelplineListAdapter.this;
        }
    }
}
