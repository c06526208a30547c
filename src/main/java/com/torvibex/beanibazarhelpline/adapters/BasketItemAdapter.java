/*
 * Binds a list of RoyalSpice basket entries to data-bound rows and lets each row's buttons change
 * its quantity. Each bind wraps the entry in a new BasketItemViewModel for the layout. The plus
 * and minus buttons edit the entry object itself, rewrite the "Qty n" text directly and then call
 * BasketItemInterface.updateQuantity so the owner can react to the new counts.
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

public class BasketItemAdapter extends RecyclerView.Adapter<BasketItemAdapter.BasketItemViewHolder> {

    /**
     * Entries are the caller's own objects, so quantity changes made here are visible to the
     * caller through the same list.
     */
    public List<RoyalSpice> spices;

    public BasketItemInterface quantityListener;


    public BasketItemAdapter(List<RoyalSpice> spices, BasketItemInterface quantityListener) {
        this.spices = spices;
        this.quantityListener = quantityListener;
    }

    @Override
    public int getItemCount() {
        return spices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final BasketItemViewHolder holder, int position) {

        final RoyalSpice royalSpice = spices.get(position);
        // A new view model is made on each bind. executePendingBindings applies it right away
        // instead of on the next frame, so the row shows the right item before it is drawn.
        BasketItemViewModel basketItemViewModel = new BasketItemViewModel();
        basketItemViewModel.setRoyalSpice(royalSpice);
        holder.binding.setBasketitem(basketItemViewModel);
        holder.binding.executePendingBindings();
        // A null info string throws here. The info chip is hidden for empty info and shown
        // otherwise, so a recycled row matches its new item.
        if(spices.get(position).getInfo().equals("")){
            holder.chipInfoText.setVisibility(View.GONE);
        } else {
            holder.chipInfoText.setVisibility(View.VISIBLE);
        }

        // Both listeners capture this position's entry and holder and are replaced on every bind,
        // so a recycled row acts on its current item.
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                royalSpice.setNoOfItem(royalSpice.getNoOfItem()+1);
                String itemsQauntity = "Qty "+royalSpice.getNoOfItem();
                // The text is set directly because changing the entry's count raises no binding
                // notification.
                holder.binding.noOfItem.setText(itemsQauntity);
                quantityListener.updateQuantity();
            }
        });


        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the quantity at least 1. A count of 3 becomes 2, 1 stays 1, and 0 or less
                // is raised to 1. Both branches still refresh the text and notify the listener.
                if(royalSpice.getNoOfItem()>1){
                    royalSpice.setNoOfItem(royalSpice.getNoOfItem() - 1);
                    String itemsQuantity = "Qty "+royalSpice.getNoOfItem();
                    holder.binding.noOfItem.setText(itemsQuantity);
                    quantityListener.updateQuantity();
                }
                else if(royalSpice.getNoOfItem()<=1){
                    royalSpice.setNoOfItem(1);
                    String itemsQuantity = "Qty "+royalSpice.getNoOfItem();
                    holder.binding.noOfItem.setText(itemsQuantity);
                    quantityListener.updateQuantity();
                }
            }
        });

    }

    @NonNull
    @Override
    public BasketItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        BasketRowItemBinding basketRowItemBinding = DataBindingUtil.inflate(layoutInflater, R.layout.basket_row_item, parent, false);
        return new BasketItemViewHolder(basketRowItemBinding.getRoot());
    }

    public class BasketItemViewHolder extends RecyclerView.ViewHolder {
        public BasketRowItemBinding binding;
        public TextView chipInfoText;
        public Button increaseButton, decreaseButton;

        public BasketItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is used for setting the view model, while the chip and the two buttons
            // are found by id.
            binding = DataBindingUtil.bind(itemView);
            chipInfoText = itemView.findViewById(R.id.additional_chip_info);
            increaseButton = itemView.findViewById(R.id.increse_item);
            decreaseButton = itemView.findViewById(R.id.decrese_item);

        }
    }
}
