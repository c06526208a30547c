/*
 * Callback the basket adapter invokes after any quantity button press.
 */
package com.torvibex.beanibazarhelpline.adapters;

public interface BasketItemInterface {
    void updateQuantity();
}
