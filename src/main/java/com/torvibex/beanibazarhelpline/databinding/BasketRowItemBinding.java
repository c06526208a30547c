/*
 * Holds the views of one basket_row_item row: item name, price, count, extra chip info, increase
 * and decrease buttons and a LinearLayout. It also declares two bindable variables, a
 * BasketItemViewModel and a Context, each with an abstract setter and a getter that reads the
 * stored field. The overloads without a component argument use DataBindingUtil's default
 * component. They then inflate or attach through R.layout.basket_row_item. A subclass fills the
 * view fields in the constructor.
 */
package com.torvibex.beanibazarhelpline.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.BasketItemViewModel;

/**
 * All view fields are final and set once, so the same views stay attached to this row binding when
 * it is reused.
 */
public abstract class BasketRowItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView additionalChipInfo;

  @NonNull
  public final Button decreseItem;

  @NonNull
  public final TextView foodName;

  @NonNull
  public final TextView foodPrice;

  @NonNull
  public final Button increseItem;

  @NonNull
  public final LinearLayout justLayout;

  @NonNull
  public final TextView noOfItem;

  /**
   * Last value given to setBasketitem; null until set.
   */
  @Bindable
  public BasketItemViewModel mBasketitem;

  /**
   * Last value given to setContext, kept as a bindable variable alongside the item; null until
   * set.
   */
  @Bindable
  public Context mContext;

  /**
   * The view arguments must come from an inflated basket_row_item tree, in the order given here.
   */
  public BasketRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView additionalChipInfo, Button decreseItem, TextView foodName, TextView foodPrice,
      Button increseItem, LinearLayout justLayout, TextView noOfItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalChipInfo = additionalChipInfo;
    this.decreseItem = decreseItem;
    this.foodName = foodName;
    this.foodPrice = foodPrice;
    this.increseItem = increseItem;
    this.justLayout = justLayout;
    this.noOfItem = noOfItem;
  }

  public abstract void setBasketitem(@Nullable BasketItemViewModel basketitem);

  @Nullable
  public BasketItemViewModel getBasketitem() {
    return mBasketitem;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @NonNull
  public static BasketRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasketRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasketRowItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BasketRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BasketRowItemBinding>inflateInternal(inflater, R.layout.basket_row_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BasketRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BasketRowItemBinding>inflateInternal(inflater, R.layout.basket_row_item, null, false, component);
  }

  @Deprecated
  public static BasketRowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.basket_row_item.
    return (BasketRowItemBinding)bind(component, view, R.layout.basket_row_item);
  }
}
