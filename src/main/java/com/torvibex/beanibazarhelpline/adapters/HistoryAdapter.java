/*
 * Binds history entries to rows that show the name as formatted HTML, the user's picture, an
 * optional subject picture and how long ago the entry was created. Images load through Picasso
 * with a colour placeholder. A null entry binds nothing, so its row keeps whatever was last drawn
 * in that holder.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.History;
import com.torvibex.beanibazarhelpline.utils.TimeAgo;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    public List<History> histories;

    public HistoryAdapter(List<History> histories) {
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        History history = histories.get(position);

        if (history != null){

            // Legacy-mode HTML parsing turns markup in the name into styled text, so tags are not
            // shown as literal characters.
            holder.contentText.setText(HtmlCompat.fromHtml(history.getName(),HtmlCompat.FROM_HTML_MODE_LEGACY));

            Picasso.get().load(history.getUserImage()).placeholder(R.color.doc_blue_light).into(holder.userImage);

            // The subject image is shown only for entries that have one and hidden otherwise.
            if (history.getSubjectImage() != null){
                holder.subjectImage.setVisibility(View.VISIBLE);
                Picasso.get().load(history.getSubjectImage()).placeholder(R.color.doc_blue_light).into(holder.subjectImage);
            } else {
                // On a reused holder, an earlier entry's subject image may still be loading.
                // Cancelling that request and clearing the drawable stops an old picture from
                // reappearing in this row.
                Picasso.get().cancelRequest(holder.subjectImage);
                holder.subjectImage.setImageDrawable(null);
                holder.subjectImage.setVisibility(View.GONE);
            }

            // TimeAgo takes the creation time as getTime() returns it and gives back the relative
            // text to show. A non-null entry needs a creation time, because getTime() is called on
            // it directly.
            String ago = TimeAgo.getTimeAgo(history.getHistorycreate().getTime());
            holder.whenText.setText(ago);
        }

    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.history_single_row_item, parent, false);

        return new HistoryViewHolder(view);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;
        public TextView whenText;
        public ImageView userImage;
        public ImageView subjectImage;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.content);
            whenText = itemView.findViewById(R.id.when);
            userImage = itemView.findViewById(R.id.history_owner);
            subjectImage = itemView.findViewById(R.id.subjectImage);
        }
    }
}
