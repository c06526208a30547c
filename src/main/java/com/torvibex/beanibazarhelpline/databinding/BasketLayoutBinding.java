/*
 * Declares the view references and the one bindable variable for the basket_layout screen: two
 * buttons, the delivery-charge and total TextViews, the RecyclerView, an ImageView and the fields
 * textView33 and view. A subclass fills these fields through the constructor and supplies
 * setBasketviewmodel. Each inflate and bind overload without a component argument passes
 * DataBindingUtil's default component to its overload that takes one. Those overloads use the
 * R.layout.basket_layout id to inflate a new view tree or attach to an existing one.
 */
package com.torvibex.beanibazarhelpline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.adapters.BasketViewModel;

/**
 * Fields are final and set once in the constructor, so a binding always refers to the same view
 * objects for its whole life.
 */
public abstract class BasketLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button basketClear;

  @NonNull
  public final Button confirmBtn;

  @NonNull
  public final TextView deliveryCharge;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView shoppingBasket;

  @NonNull
  public final TextView textView33;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final View view;

  /**
   * Holds whatever was last passed to setBasketviewmodel; the subclass writes it, and
   * getBasketviewmodel reads it.
   */
  @Bindable
  public BasketViewModel mBasketviewmodel;

  /**
   * _localFieldCount is the number of observable objects the subclass watches; the view arguments
   * must be the views found in the inflated basket_layout tree.
   */
  public BasketLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button basketClear, Button confirmBtn, TextView deliveryCharge, RecyclerView recyclerView,
      ImageView shoppingBasket, TextView textView33, TextView totalAmount, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.basketClear = basketClear;
    this.confirmBtn = confirmBtn;
    this.deliveryCharge = deliveryCharge;
    this.recyclerView = recyclerView;
    this.shoppingBasket = shoppingBasket;
    this.textView33 = textView33;
    this.totalAmount = totalAmount;
    this.view = view;
  }

  public abstract void setBasketviewmodel(@Nullable BasketViewModel basketviewmodel);

  @Nullable
  public BasketViewModel getBasketviewmodel() {
    return mBasketviewmodel;
  }

  @NonNull
  public static BasketLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BasketLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BasketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BasketLayoutBinding>inflateInternal(inflater, R.layout.basket_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BasketLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BasketLayoutBinding>inflateInternal(inflater, R.layout.basket_layout, null, false, component);
  }

  @Deprecated
  public static BasketLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from R.layout.basket_layout, which is the
    // layout id passed here.
    return (BasketLayoutBinding)bind(component, view, R.layout.basket_layout);
  }
}
