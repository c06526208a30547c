/*
 * Zooms the image on a pinch by scaling its current matrix, and tracks the total zoom in scale.
 */
package com.torvibex.beanibazarhelpline.utils

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view, fitted at first, that the user zooms with two fingers (1x to 5x around their focus).
 */
class ScalingImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var scale = 1f
    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            // factor is the step that keeps the total within 1 to 5. For example, at scale 4 a
            // pinch of 1.5 would reach 6, which is capped at 5, so factor is 1.25.
            val factor = (scale * d.scaleFactor).coerceIn(1f, 5f) / scale
            scale *= factor
            val matrix = Matrix(imageMatrix).apply { postScale(factor, factor, d.focusX, d.focusY) }
            // MATRIX makes the view draw with imageMatrix, and starting from a copy of the current
            // matrix keeps the fitted placement.
            scaleType = ScaleType.MATRIX
            imageMatrix = matrix
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        // Returning true keeps the rest of each gesture coming to this view.
        return true
    }
}
