/*
 * Runs the main screen. It inflates the activity layout, gets the navigation controller from the
 * nav host fragment, and binds the bottom navigation bar to that controller, so tapping a bar item
 * moves between destinations.
 */
package com.torvibex.beanibazarhelpline.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.torvibex.beanibazarhelpline.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {
    private lateinit var navController: NavController

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
         // The lookup finds nav_host_fragment in the content view, so setContentView must run
         // first.
         navController = Navigation.findNavController(
                this,
                R.id.nav_host_fragment
            )

        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.main_bottom_nav)
        bottomNavigationView.setupWithNavController(navController)
    }

    companion object {
        const val TAG = "MainActivity"
    }
}
