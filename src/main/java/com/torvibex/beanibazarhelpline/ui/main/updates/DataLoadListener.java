/*
 * Callback contract with one void, no-argument method.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates;

public interface DataLoadListener {
    void onUpdatesLoad();
}
