/*
 * Shows RoyalSpice items as read-only basket rows through data binding. Each bind wraps the item
 * in a new BasketItemViewModel and hands it to the row's binding. It shows the info chip only when
 * the item has info text, and hides the quantity buttons.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.databinding.BasketRowItemBinding;
import com.torvibex.beanibazarhelpline.model.RoyalSpice;

import java.util.List;

public class OrderFoodItemAdapter extends RecyclerView.Adapter<OrderFoodItemAdapter.OrderFoodItemHolder> {

    public List<RoyalSpice> spices;

    public OrderFoodItemAdapter(List<RoyalSpice> spices) {
        this.spices = spices;
    }

    @Override
    public int getItemCount() {
        return spices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderFoodItemHolder holder, int position) {
        RoyalSpice spice = spices.get(position);
        // A fresh model on each bind keeps a recycled row from showing the previous item's data.
        BasketItemViewModel model = new BasketItemViewModel();
        model.setRoyalSpice(spice);

        holder.binding.setBasketitem(model);
        // Applies the binding right away, so the row shows the new item before it is measured and
        // drawn instead of one frame later.
        holder.binding.executePendingBindings();

        // getInfo() must not be null. Views are recycled, so the info chip is set VISIBLE again
        // when a reused row shows an item that has info.
        if (spices.get(position).getInfo().equals("")) {
            holder.additionalInfo.setVisibility(View.GONE);
        } else {
            holder.additionalInfo.setVisibility(View.VISIBLE);
        }

        //hiding the increase and decrease button
        holder.increaseButton.setVisibility(View.GONE);
        // Both buttons are hidden on every bind, so these rows never offer quantity changes.
        holder.decreaseButton.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public OrderFoodItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil creates the layout's generated binding class together
        // with the views.
        BasketRowItemBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()),
                        R.layout.basket_row_item,
                        parent,
                        false);
        return new OrderFoodItemHolder(binding.getRoot());
    }

    public class OrderFoodItemHolder extends RecyclerView.ViewHolder {

        public BasketRowItemBinding binding;

        public TextView additionalInfo;
        public Button increaseButton, decreaseButton;

        public OrderFoodItemHolder(@NonNull View itemView) {
            super(itemView);
            // DataBindingUtil.bind returns the binding already attached to this view, the one
            // onCreateViewHolder inflated.
            binding = DataBindingUtil.bind(itemView);

            additionalInfo = itemView.findViewById(R.id.additional_chip_info);
            increaseButton = itemView.findViewById(R.id.increse_item);
            decreaseButton = itemView.findViewById(R.id.decrese_item);
        }
    }
}
