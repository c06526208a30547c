/*
 * Shows each portfolio's logo in a row and, on a tap, opens the portfolio's link in another app.
 * The stored context starts that activity, and the tap finds the item from the holder's current
 * adapter position.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Portfolio;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

import java.util.List;

public class ITSupportPortfolioAdapter extends RecyclerView.Adapter<ITSupportPortfolioAdapter.PortfolioViewHolder> {

    public Context context;
    public List<Portfolio> portfolios;

    public ITSupportPortfolioAdapter(Context context, List<Portfolio> portfolios) {
        this.context = context;
        this.portfolios = portfolios;
    }

    @Override
    public int getItemCount() {
        return portfolios.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PortfolioViewHolder holder, int position) {

        // Only the logo is bound. Picasso replaces any earlier request on the same view, so a
        // reused row ends up with its current portfolio's logo.
        Picasso.get().load(portfolios.get(position).getLogo()).into(holder.logoImage);
    }

    @NonNull
    @Override
    public PortfolioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = AppUtils.inflateLayout(parent, R.layout.it_support_portfolio_row, parent, false);

        return new PortfolioViewHolder(view);
    }

    public class PortfolioViewHolder extends RecyclerView.ViewHolder {

        public ImageView logoImage;
        public PortfolioViewHolder(@NonNull View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.portfolio_logo);

            // Set once per holder. The position is read on each tap, so it points at whichever
            // portfolio the holder is bound to at that moment.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) during changes, so such taps are
                    // ignored; a missing link, or one no app can open, is skipped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    String link = portfolios.get(position).getLink();
                    if (link == null) return;
                    // Uri.parse does no checking, so the link is sent as given in an ACTION_VIEW
                    // intent. The system picks the handling app by the link's scheme, for example
                    // a browser for an https link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
            });
        }
    }
}
