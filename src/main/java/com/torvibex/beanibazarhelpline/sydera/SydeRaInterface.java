package com.torvibex.beanibazarhelpline.sydera;

/**
 * Implemented by the screen that shows the cart total.
 */
public interface SydeRaInterface {

    /**
     * Updates total amount whenever new item is added and cart is updated
     * */
    void updateTotalAmount();
}
