/*
 * Callback through which a menu adapter reports one selected item.
 */
package com.torvibex.beanibazarhelpline.royalspice;

import com.torvibex.beanibazarhelpline.model.RoyalSpice;

public interface RoyalSpiceFoodsInterface {

    void selectedFoodItemList(RoyalSpice royalSpice);

}
