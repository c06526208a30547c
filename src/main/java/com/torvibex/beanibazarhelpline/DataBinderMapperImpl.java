/*
 * Maps this module's two data-binding layouts to their generated binding classes and translates
 * between layout tags, layout resource ids and variable ids. A layout resource id first goes
 * through a local lookup table to a small internal constant, and then the view's tag must match
 * that layout's expected tag before a binding is built. The tag table and the variable-name table
 * are static, filled once in static initializers, and shared by every instance. Layouts this
 * mapper does not know are left to the base adapters mapper that collectDependencies returns.
 */
package com.torvibex.beanibazarhelpline;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvibex.beanibazarhelpline.databinding.BasketLayoutBindingImpl;
import com.torvibex.beanibazarhelpline.databinding.BasketRowItemBindingImpl;

import app.common.util.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BASKETLAYOUT = 1;

  private static final int LAYOUT_BASKETROWITEM = 2;

  /**
   * Keys are layout resource ids and values are the local constants 1 and 2, so a lookup result of
   * 0 means the layout belongs to another mapper.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basket_layout, LAYOUT_BASKETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.basket_row_item, LAYOUT_BASKETROWITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, which makes the check below skip foreign
    // layouts and fall through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASKETLAYOUT: {
          // A view inflated from basket_layout carries the tag "layout/basket_layout_0"; any other
          // tag throws instead of building a binding against the wrong view tree.
          if ("layout/basket_layout_0".equals(tag)) {
            return new BasketLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concat("The tag for basket_layout is invalid. Received: ", tag));
        }
        case  LAYOUT_BASKETROWITEM: {
          if ("layout/basket_row_item_0".equals(tag)) {
            return new BasketRowItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException(AppUtils.concat("The tag for basket_row_item is invalid. Received: ", tag));
        }
      }
    }
    // Null tells the data-binding framework that this mapper cannot handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Returns 0 for an unknown tag, matching the value returned for a null tag.
    Integer tmpVal = LayoutTagIds.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids without an entry, for example 6, give null.
    String tmpVal = BrIdNames.namesById.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed so that layouts missing from the tables here can still be
    // resolved through it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class LayoutTagIds {
    /**
     * Reverse of the lookup used in getDataBinder: maps the tag string back to the layout resource
     * id.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(2);

    static {
      layoutIdsByTag.put("layout/basket_layout_0", R.layout.basket_layout);
      layoutIdsByTag.put("layout/basket_row_item_0", R.layout.basket_row_item);
    }
  }

  public static class BrIdNames {
    /**
     * Entries use the same numbers as the constants in BR, so id 2 yields "basketviewmodel".
     */
    public static final SparseArray<String> namesById = new SparseArray<String>(7);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "basketitem");
      namesById.put(2, "basketviewmodel");
      namesById.put(3, "context");
      namesById.put(4, "royalSpice");
      namesById.put(5, "spices");
    }
  }
}
