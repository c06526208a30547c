/*
 * Shows foods with a name, an optional info line and a price, each with an add button that passes
 * the tapped food to the listener. Foods that have been passed on are kept in a set the adapter
 * owns, and every bind sets the button from that set, so the set holds which foods are added, not
 * the button. Each holder saves the button's starting background and text when it is created, so
 * the bind path can put them back.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.RoyalSpice;
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceFoodsInterface;

import app.common.util.helpers.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FoodItemAdapter extends RecyclerView.Adapter<FoodItemAdapter.FoodItemViewHolder> {

    public Context context;
    public List<RoyalSpice> foods;
    public RoyalSpiceFoodsInterface listener;
    /**
     * Membership uses RoyalSpice's equals and hashCode, so foods that compare equal share one
     * added state. Nothing in this adapter removes entries from the set.
     */
    private final Set<RoyalSpice> addedFoods = new HashSet<>();

    public FoodItemAdapter(Context context, List<RoyalSpice> foods, RoyalSpiceFoodsInterface listener) {
        this.context = context;
        this.foods = foods;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FoodItemViewHolder holder, final int position) {

        holder.nameText.setText(foods.get(position).getName());
        holder.infoText.setText(foods.get(position).getInfo());
        // The shown price is the "Tk. " prefix followed by whatever getPrice returns.
        holder.priceText.setText(AppUtils.newBuilderWith("Tk. ").append(foods.get(position).getPrice()).toString());

        // Both branches are needed because a reused holder keeps the visibility set for its
        // previous food, so a food with info has to turn the line back on.
        if (foods.get(position).getInfo().equals("")){
            holder.infoText.setVisibility(View.GONE);
        } else {
            holder.infoText.setVisibility(View.VISIBLE);
        }

        // Added foods get the checked drawable, no text and a disabled button. Other foods get the
        // saved background and text and an enabled button.
        if (addedFoods.contains(foods.get(position))) {
            holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.ic_checked_yellow_for_food));
            holder.addButton.setText("");
            holder.addButton.setEnabled(false);
        } else {
            holder.addButton.setBackground(holder.addBackground);
            holder.addButton.setText(holder.addText);
            holder.addButton.setEnabled(true);
        }

        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.ic_checked_yellow_for_food)); // Icon update
                holder.addButton.setText(""); // remove text

                Toast.makeText(context, "Added to basket", Toast.LENGTH_SHORT).show();
                // The listener hears of the food before it is recorded. Disabling the button stops
                // a second tap from sending the same food again.
                listener.selectedFoodItemList(foods.get(position));
                addedFoods.add(foods.get(position));
                // The bind path restores the button from the added foods, so a recycled holder
                // shows the state of the food it is bound to.
                holder.addButton.setEnabled(false);
            }
        });

    }

    @NonNull
    @Override
    public FoodItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = AppUtils.inflate(parent, R.layout.food_row_item, parent, false);

        return new FoodItemViewHolder(view);
    }

    public class FoodItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView infoText;
        public TextView priceText;
        public Button addButton;
        private Drawable addBackground;
        private CharSequence addText;

        public FoodItemViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.food_name);
            infoText = itemView.findViewById(R.id.additional_chip_info);
            priceText = itemView.findViewById(R.id.food_price);
            addButton = itemView.findViewById(R.id.addtocart);
            // These are read once, before any bind changes the button, so they keep the layout's
            // own add look.
            addBackground = addButton.getBackground();
            addText = addButton.getText();

        }
    }
}
