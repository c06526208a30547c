/*
 * Binds one basket row card to a BasketItemViewModel, writing the spice's info and name and the
 * item's price and quantity strings into four TextViews. Setters and change callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the object lock, and if any bit in mask 0xd is set it reads the model and writes all four
 * views at once. The model is registered as observable field 0, so its property changes come back
 * through onFieldChange. The context variable is stored but triggers no rebind.
 */
package com.torvibex.beanibazarhelpline.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.BasketItemViewModel;

public class BasketRowItemBindingImpl extends BasketRowItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views 5, 6 and 7 are located by id, and mapBindings places them at these indices of the
        // bindings array; indices 0 to 4 are the tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.just_layout, 5);
        sViewsWithIds.put(R.id.increse_item, 6);
        sViewsWithIds.put(R.id.decrese_item, 7);
    }

    // views
    @NonNull
    public final CardView mboundView0;

    /**
     * Bit meanings: 0x1 is a new or wholly changed basket item, 0x4 is a change to the model's
     * property id 4, and 0x8 is full invalidation. It starts at -1 (all bits set) until the
     * constructor's invalidateAll replaces it with 0x8.
     */
    public long mDirtyFlags = -1L;

    public BasketRowItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of views mapped from the layout, matching bindings indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BasketRowItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields, matching the single registration slot 0 used
        // for the basket item.
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (Button) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (Button) bindings[6]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[3]
        );
        // Clearing the tags after mapping drops the layout markers that mapBindings used to locate
        // these views.
        this.additionalChipInfo.setTag(null);
        this.foodName.setTag(null);
        this.foodPrice.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.noOfItem.setTag(null);
        setRootTag(root);
        // Sets flag 0x8 so the first executeBindings fills every view, even before a basket item
        // is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id other than 1 and 3, telling the caller the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // 1: basketitem, 3: context
        if (1 == variableId) {
            setBasketitem((BasketItemViewModel) variable);
        } else if (3 == variableId) {
            setContext((Context) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBasketitem(@Nullable BasketItemViewModel Basketitem) {
        // Registers the new model in slot 0, replacing any earlier model in that slot, so only the
        // current item's changes reach onFieldChange.
        updateRegistration(0, Basketitem);
        this.mBasketitem = Basketitem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setContext(@Nullable Context Context) {
        // Only stored: no dirty bit is set, no rebind is requested, and executeBindings never
        // reads it.
        this.mContext = Context;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and reset under the lock, so a change arriving during binding sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String basketitemItemPrice = null;
        java.lang.String basketitemQuantitiyStringg = null;
        com.torvibex.beanibazarhelpline.model.RoyalSpice basketitemSpices = null;
        com.torvibex.beanibazarhelpline.adapters.BasketItemViewModel basketitem = mBasketitem;
        java.lang.String basketitemSpicesName = null;
        java.lang.String basketitemSpicesInfo = null;

        // 0xd is 0x1 | 0x4 | 0x8, so a new item, a property-4 change or full invalidation all
        // refresh the views. For example, after invalidateAll the flags are 0x8, and 0x8 & 0xd =
        // 0x8, which is non-zero.
        if ((dirtyFlags & 0xdL) != 0) {



                // royalSpice is read first because both the price and the quantity getters take it
                // as an argument.
                if (basketitem != null) {
                    // read basketitem.royalSpice
                    basketitemSpices = basketitem.getRoyalSpice();
                }


                if (basketitem != null) {
                    // read basketitem.itemPrice
                    basketitemItemPrice = basketitem.getItemPrice(basketitemSpices);
                    // read basketitem.quantitiyStringg
                    basketitemQuantitiyStringg = basketitem.getQuantitiyStringg(basketitemSpices);
                }


                // With a null item or a null spice, name and info stay null and the views are
                // given null text.
                if (basketitemSpices != null) {
                    // read basketitem.royalSpice.name
                    basketitemSpicesName = basketitemSpices.getName();
                    // read basketitem.royalSpice.info
                    basketitemSpicesInfo = basketitemSpices.getInfo();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // All four views are written together, even when only one value changed.
            TextViewBindingAdapter.setText(this.additionalChipInfo, basketitemSpicesInfo);
            TextViewBindingAdapter.setText(this.foodName, basketitemSpicesName);
            TextViewBindingAdapter.setText(this.foodPrice, basketitemItemPrice);
            TextViewBindingAdapter.setText(this.noOfItem, basketitemQuantitiyStringg);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; earlier bits are covered because 0x8 alone triggers the
            // full refresh.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit counts as pending, including bits outside 0xd.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBasketitem(int fieldId) {
        // Field id 0 means every property of the model changed, so it is handled like setting a
        // new item.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            // Returning true marks the change as handled, so the binding schedules a rebind.
            return true;
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBasketitem(fieldId);
        }
        return false;
    }
}
