/*
 * Handles the result of loading the cached profile URL into the home avatar. Success does nothing.
 * An error reloads homeFragment.imagePath once, showing a light colour if that also fails.
 */
package com.torvibex.beanibazarhelpline.ui.main.home

import com.torvibex.beanibazarhelpline.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class HomeImageCallback(private val homeFragment: HomeFragment) : Callback {
    override fun onSuccess() {

    }

    /**
     * Needs the fragment's view to still exist, since requireView throws otherwise.
     */
    override fun onError(e: Exception) {
        Picasso.get()
                .load(homeFragment.imagePath)
                .error(R.color.light)
                .into(
                        homeFragment.requireView().findViewById<CircleImageView>(R.id.home_circler_image),
                        object : Callback {
                            override fun onSuccess() {

                            }

                            override fun onError(e: Exception) {

                            }
                        })
    }
}
