/*
 * Holds the basket list for data binding and builds the total-price label from it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torvibex.beanibazarhelpline.model.RoyalSpice;

import java.util.ArrayList;
import java.util.List;

public class BasketViewModel extends BaseObservable {

    public List<RoyalSpice> spices = new ArrayList<>();

    public String getTotalAmountString(){
        int totalPrice = 0;
        // An empty list gives "Tk. 0". Otherwise each count times price is summed and 50 is added,
        // so 2×100 plus 1×30 gives "Tk. 280".
        if (spices.isEmpty()) {
            return "Tk. 0";
        } else{
            for(RoyalSpice royalSpice : spices){
                int singleTotal = royalSpice.getNoOfItem() * royalSpice.getPrice();
                totalPrice = totalPrice + singleTotal;
            }
            return "Tk. "+(totalPrice+50);
        }
    }


    @Bindable
    public List<RoyalSpice> getSpices(){
        return spices;
    }

    public void setSpices(List<RoyalSpice> spices){
        this.spices = spices;
        notifyPropertyChanged(5);
    }
}
