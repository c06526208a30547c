/*
 * Lists Collection names, one row per entry inflated from content_scrolling, and reports taps by
 * position. The click listener is optional and is set with setOnItemClick. The caller maps the
 * position back to its own categories list, which this adapter keeps by reference.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Collection;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.CategoryHolder> {

    public List<Collection> categories;

    public OnItemCategoryCLick clickListener;

    public CategoriesAdapter(List<Collection> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClick(OnItemCategoryCLick clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        final Collection collection = categories.get(position);
        // Only the name is bound; nothing else in the row changes from item to item.
        holder.nameText.setText(collection.getName());
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_scrolling, parent, false);
        return new CategoryHolder(view);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView nameText;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.categoryName);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position is read at tap time and NO_POSITION is skipped, so the callback
                // gets an index into categories as it stands at that moment.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (clickListener != null) {
                        clickListener.categoriesClick(position);
                    }
                }
            }
        }
    }

    /**
     * Callback with the tapped category's adapter position.
     */
    public interface OnItemCategoryCLick{
        void categoriesClick( int position);
    }
}
