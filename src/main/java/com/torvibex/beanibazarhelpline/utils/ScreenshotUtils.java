/*
 * Renders a view into a new ARGB_8888 bitmap of the view's size.
 */
package com.torvibex.beanibazarhelpline.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view, as laid out, into a bitmap for sharing.
 */
public class ScreenshotUtils {
    public static Bitmap getScreenShot(View view) {
        // Each side is at least 1 because createBitmap rejects zero, so a view that is not laid
        // out yields a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
