/*
 * Implements the basket binding: it finds the views of basket_layout, watches the BasketViewModel,
 * and writes that model's total-amount string into totalAmount. Setters and change callbacks only
 * set bits in mDirtyFlags and request a rebind. executeBindings later reads those bits and updates
 * the view. Bit 0x1 marks a new or changed model and bit 0x2 marks a full invalidation. Both bits
 * lead to the same single setText call.
 */
package com.torvibex.beanibazarhelpline.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.BasketViewModel;

public class BasketLayoutBindingImpl extends BasketLayoutBinding  {

    /**
     * No other layouts are included, so mapBindings gets null for included layouts.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 (the root scroll view) and
        // 1 (totalAmount) are not listed here and are found through their binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.shopping_basket, 2);
        sViewsWithIds.put(R.id.textView33, 3);
        sViewsWithIds.put(R.id.basket_clear, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.delivery_charge, 7);
        sViewsWithIds.put(R.id.confirm_btn, 8);
    }
    // views
    @NonNull
    public final androidx.core.widget.NestedScrollView rootScrollView;

    public BasketLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 9-slot array, one slot per view referenced
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BasketLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observation slot, slot 0, which setBasketviewmodel
        // uses for the model.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[6]
            );
        this.rootScrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clearing the tags used during view lookup leaves the views free for other tag use once
        // they are mapped.
        this.rootScrollView.setTag(null);
        this.totalAmount.setTag(null);
        // Storing the binding on the root lets DataBindingUtil's bind or getBinding return this
        // instance for the root view later.
        setRootTag(root);
        // Forces a first bind so totalAmount gets a value before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones starting value with the
                // full-invalidation bit alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has view updates to apply.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the same variable id that setBasketviewmodel notifies; other ids return false so
        // the caller knows the variable is not in this layout.
        if (2 == variableId) {
            setBasketviewmodel((BasketViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBasketviewmodel(@Nullable BasketViewModel Basketviewmodel) {
        // Registers the new model in observation slot 0 and drops the watch on any previous model,
        // so its change callbacks arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, Basketviewmodel);
        this.mBasketviewmodel = Basketviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding that variable 2 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is in use; any other slot returns false and schedules no rebind.
                return onChangeBasketviewmodel((BasketViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBasketviewmodel(BasketViewModel Basketviewmodel, int fieldId) {
        // Field id 0 means the whole model changed; notices for a single property return false and
        // leave the view as it is.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // sets new bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String basketviewmodelTotalAmountString = null;
        // Reads the field once so the null check and the getter call below use the same model,
        // even if a setter runs at the same time.
        com.torvibex.beanibazarhelpline.adapters.BasketViewModel basketviewmodel = mBasketviewmodel;

        // Mask 0x3 covers both the model bit and the full-invalidate bit; with a null model the
        // text stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (basketviewmodel != null) {
                    // read basketviewmodel.totalAmountString
                    basketviewmodelTotalAmountString = basketviewmodel.getTotalAmountString();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalAmount, basketviewmodelTotalAmountString);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): basketviewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
