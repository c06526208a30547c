/*
 * Lists AllOrderDelivery entries as rows showing the customer name, delivery address and total
 * amount. Row taps are reported by position to a caller-supplied orderItemClick. The holder is its
 * own click listener, set once per created view, and it reads the position at tap time.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.AllOrderDelivery;

import app.common.util.helpers.AppUtils;

import java.util.List;

public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.OrderViewHolder> {

    public List<AllOrderDelivery> orders;
    public orderItemClick clickListener;

    public OrdersAdapter(List<AllOrderDelivery> orders, orderItemClick clickListener) {
        this.orders = orders;
        this.clickListener = clickListener;
    }

    /**
     * Receives the adapter position of the tapped row, which is an index into orders.
     */
    public interface orderItemClick {

        void singleOrderItem(int position);

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        AllOrderDelivery order = orders.get(position);
        holder.userNameText.setText(order.getUsername());
        holder.addressText.setText(order.getDeliveryaddress());
        holder.priceText.setText(order.getTotalamount());
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = AppUtils.inflate(parent, R.layout.single_layout_order_item, parent, false);
        return new OrderViewHolder(v);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView userNameText, addressText, priceText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.order_user_name);
            addressText = itemView.findViewById(R.id.order_user_address);
            priceText = itemView.findViewById(R.id.order_user_price);

            // Set once per holder. The listener stays valid across recycling because it reads the
            // position on each click.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // With no callback supplied, taps do nothing.
            if (clickListener != null) {
                // NO_POSITION is returned while a row is being removed or the data has changed but
                // not yet been laid out. Such taps are dropped.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && clickListener != null) {
                    clickListener.singleOrderItem(position);
                }

            }
        }
    }
}
