/*
 * Wraps one RoyalSpice for a data-bound basket row and formats its labels. A price of 120 gives
 * "Tk. 120", and a count of 3 gives "Qty 3".
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torvibex.beanibazarhelpline.model.RoyalSpice;

public class BasketItemViewModel extends BaseObservable {

    public RoyalSpice royalSpice;

    public String getItemPrice(RoyalSpice royalSpice){
        return "Tk. "+royalSpice.getPrice();
    }

    public String getQuantitiyStringg(RoyalSpice royalSpice){
        return "Qty "+royalSpice.getNoOfItem();
    }

    @Bindable
    public RoyalSpice getRoyalSpice(){
        return royalSpice;
    }

    /**
     * Stores the entry and raises a property change with the given id, so the bound layout rereads
     * it.
     */
    public void setRoyalSpice(RoyalSpice royalSpice){
        this.royalSpice = royalSpice;
        notifyPropertyChanged(4);
    }
}
