/*
 * Shows the basket as a bottom sheet. The RoyalSpice list from the "fooditems" argument is passed
 * to a view model, a RecyclerView adapter and the total calculation. The adapter gets this
 * fragment as its BasketItemInterface, so it can call updateQuantity to rewrite the total text.
 * The confirm button later reads that text back and sends it, with the list, to the delivery page
 * activity.
 */
package com.torvibex.beanibazarhelpline.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torvibex.beanibazarhelpline.adapters.BasketItemAdapter;
import com.torvibex.beanibazarhelpline.adapters.BasketItemInterface;
import com.torvibex.beanibazarhelpline.adapters.BasketViewModel;
import com.torvibex.beanibazarhelpline.databinding.BasketLayoutBinding;
import com.torvibex.beanibazarhelpline.model.RoyalSpice;
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceDeliveryPageActivity;
import com.torvibex.beanibazarhelpline.utils.RoundedBottomSheetFragment;

import de.mateware.snacky.Snacky;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;

public class BasketBottomSheetDialogFragment extends RoundedBottomSheetFragment implements BasketItemInterface {

    public BasketLayoutBinding binding;

    public ArrayList<RoyalSpice> fooditems = new ArrayList<>();

    public BasketBottomSheetDialogFragment() {
    }

    public static BasketBottomSheetDialogFragment getInstance(){
        return new BasketBottomSheetDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must carry "fooditems". This runs before onCreateView, so the view model and
        // adapter receive the argument list.
        fooditems = getArguments().getParcelableArrayList("fooditems");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

       binding = BasketLayoutBinding.inflate(inflater);

        BasketViewModel basketViewModel = new BasketViewModel();

        basketViewModel.setSpices(fooditems);


        binding.setBasketviewmodel(basketViewModel);

        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the fooditems reference and this fragment as the callback that
        // recomputes the total.
        BasketItemAdapter basketItemAdapter = new BasketItemAdapter(fooditems, this);
        binding.recyclerView.setAdapter(basketItemAdapter);

        binding.basketClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties fooditems before dismissing, so the sheet closes with no items left in
                // the list.
                fooditems.clear();
                dismiss();
            }
        });

        binding.confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The total text sent is whatever updateQuantity last wrote into totalAmount.
                if(!fooditems.isEmpty()){
                    Intent intent = new Intent(getActivity(), RoyalSpiceDeliveryPageActivity.class);
                    intent.putExtra("totalamount", binding.totalAmount.getText().toString());
                    intent.putParcelableArrayListExtra("fooditems", fooditems);
                    startActivity(intent);
                    dismiss();
                }else {
                    // The sheet is dismissed before the warning, which is shown on the host
                    // activity obtained through getActivity.
                    dismiss();

                    Snacky.builder()
                            .setActivity(getActivity())
                            .setText("Select some food")
                            .setDuration(0)
                            .warning()
                            .show();
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void updateQuantity() {
        if(fooditems.isEmpty()){
            // An empty basket shows "Tk. 0", with no fixed 50 added.
            binding.totalAmount.setText("Tk. "+ 0);
        }else {
            // Example: items 2 × 120 and 1 × 80 give 240 + 80 = 320, which is shown as "Tk. 370".
            int totalPrice = 0;
            for (RoyalSpice item : fooditems) {
                int quantity = item.getNoOfItem();
                int itemPrice = item.getPrice();
                totalPrice += quantity * itemPrice;
            }
            // 50 is added on top of the item total
            binding.totalAmount.setText(AppUtils.newBuilderWith("Tk. ").append(totalPrice + 50).toString());
        }
    }
}
