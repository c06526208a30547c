package com.torvibex.beanibazarhelpline.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The full-screen picture of PhotoDetailsActivity.
 */
class ScalingImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
