/*
 * Shows one image full screen. Picasso loads the URL from the "imageurl" intent extra into a
 * ScalingImageView, and the close control ends the activity.
 */
package com.torvibex.beanibazarhelpline.pharmacy

import android.os.Build
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.utils.ScalingImageView
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_prescription_photo_details.*

class PhotoDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prescription_photo_details)
        // Window.statusBarColor exists only from API 21, so older devices keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // finally change the color
            window.statusBarColor = resources.getColor(R.color.intro_title)
        }
        close_image.setOnClickListener {
            finish()
        }

         // When the extra is missing, let is skipped and the null chain never calls into, so the
         // image view stays empty.
         intent.getStringExtra("imageurl")
            ?.let { Picasso.get().load(it)}
             ?.into(scalingImage as ScalingImageView)
    }
}
