/*
 * Sets DividerItemDecoration to VERTICAL, which draws the theme's list divider under each row.
 */
package com.torvibex.beanibazarhelpline.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A thin line between the rows of a vertical list.
 */
public class SimpleDividerItemDecoration extends DividerItemDecoration {
    public SimpleDividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
