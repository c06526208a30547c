/*
 * Lists national helplines with a logo and a name. A tap starts NationalHelplineDetailsActivity
 * with the tapped helpline's name, phone, logo and description as extras. The context given to the
 * constructor is used both to inflate rows and to start that screen.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NationalHelplineAdapter extends RecyclerView.Adapter<NationalHelplineAdapter.NationalHelplineViewHolder> {

    public List<NationalHelpline> helplines;
    public Context context;

    public NationalHelplineAdapter(List<NationalHelpline> helplines, Context context) {
        this.helplines = helplines;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return helplines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull NationalHelplineViewHolder holder, int position) {

        NationalHelpline helpline = helplines.get(position);

        // The logo value is loaded here and also sent on as the "image" extra, so the details
        // screen receives the same source.
        Picasso.get().load(helpline.getLogo()).into(holder.logoImage);
        holder.titleText.setText(helpline.getName());
    }

    @NonNull
    @Override
    public NationalHelplineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates with the stored context rather than the parent's. The parent is passed only for
        // layout params, and attachToRoot is false so that the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.nationa_helpline_list_item, parent, false);

        return new NationalHelplineViewHolder(view);
    }

    public class NationalHelplineViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoImage;
        public TextView titleText;

        public NationalHelplineViewHolder(@NonNull View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.national_helpline_logo);
            titleText = itemView.findViewById(R.id.national_helpline_title);

            // Built once per holder. Each tap reads the current adapter position, so it refers to
            // the helpline bound at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NationalHelplineDetailsActivity.class);
                    int position = getAdapterPosition();

                    // The details screen has to read these extras under the keys "name", "number",
                    // "image" and "description"; the phone number is sent under "number".
                    intent.putExtra("name", helplines.get(position).getName());
                    intent.putExtra("number", helplines.get(position).getPhone());
                    intent.putExtra("image", helplines.get(position).getLogo());
                    intent.putExtra("description", helplines.get(position).getDescription());
                    context.startActivity(intent);
                }
            });
        }
    }
}
