/*
 * Shows a first-run carousel of four screens and then hands off to GoogleSignInActivity. onCreate
 * first checks a boolean in shared preferences. If it is set, onCreate starts sign-in and
 * finishes. Otherwise it builds the ScreenItem list, gives it to IntroViewPagerAdapter and links a
 * TabLayout indicator to the ViewPager. The Next button and tab selection both move toward the
 * last index, where loadLastScreen swaps Next and the indicator for an animated Get Started
 * button. Pressing that button starts sign-in, saves the flag through savePrefData so later
 * launches skip the intro, and finishes.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.adapters.IntroViewPagerAdapter
import com.torvibex.beanibazarhelpline.model.ScreenItem
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.android.synthetic.main.activity_intro.*

class IntroActivity : AppCompatActivity() {

    // Slides in display order. Its size sets the last index (3 for the four items added in
    // onCreate), which both the Next listener and the tab listener compare against.
    private var screenItemList: MutableList<ScreenItem> = mutableListOf()

    // Assigned in onCreate before any listener is attached, because the Next listener reads and
    // sets its current item.
    private lateinit var mViewPager: ViewPager

    // Page index kept by the Next listener. Each click reloads it from the pager, so swipes made
    // between clicks are counted.
    internal var position = 0

    private lateinit var buttonAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is applied before super.onCreate so that views created afterwards use it.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        val firebaseMessaging = FirebaseMessaging.getInstance()
        // Turns on automatic Firebase Cloud Messaging token generation for this app install.
        firebaseMessaging.isAutoInitEnabled = true

        //removing the status bar and making it full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Users who already pressed Get Started skip the carousel and go straight to sign-in.
        if (restorePrefData()) {
            startActivity(
                Intent(
                    applicationContext,
                    GoogleSignInActivity::class.java
                )
            )
            finish()
        }

        // Synthetic view properties such as btn_next and tab_indicator resolve against this
        // layout, so they are used only after this call.
        setContentView(R.layout.activity_intro)

        //getting the button animation ready
        buttonAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.button_animation)

        //generate the items and add into the list
        screenItemList.add(
            ScreenItem(
                "আপনি কি দক্ষ ইলেকট্রিশিয়ান খুজছেন?",
                "বাসা/অফিস/বাড়িতে ইলেকট্রিক কাজের জন্য চাই দক্ষ ও অভিজ্ঞ ইলেক্ট্রিশিয়ান। আপনার আশেপাশে দক্ষ ও অভিজ্ঞ ইলেক্ট্রিশিয়ান হতে বেছে নিন আপনার পছন্দের ইলেক্ট্রিশিয়ান।",
                R.drawable.electrician
            )
        )
        screenItemList.add(
            ScreenItem(
                "গ্যাসের চুলা লিক করছে?",
                "গ্যাসের চুলা লিক থেকে শুরু করে নতুন সংযোগে চাই দক্ষ মিস্ত্রী। আপনার আশেপাশে এমন দক্ষ ও অভিজ্ঞ প্লাম্বারের তথ্য আমরা আপনাকে প্রোভাইড করছি।",
                R.drawable.plumber
            )
        )
        screenItemList.add(
            ScreenItem(
                "নতুন বাড়ি তৈরি করছেন?",
                "ঘর, বাড়ি, অফিস মেরামত বা নতুন তৈরি করার জন্য দরকার বিবিধ পেশার দক্ষ মানুষ। এমন বিবিধ পেশার দক্ষ মানুষের সমাহার বিয়ানীবাজার হেল্পলাইন।",
                R.drawable.construction
            )
        )
        screenItemList.add(
            ScreenItem(
                "আপনার কাজকে সচল রাখতে বিয়ানীবাজার হেল্পলাইন",
                "বিবিধ পেশার মেহনতি মানুষের সমাহার এই বিয়ানীবাজার হেল্পলাইন। নির্মাণ, সংস্কার কিংবা আয়োজনে আপনার প্রয়োজনীয় সকল পেশার মানুষের সন্ধান দেবে বিয়ানীবাজার হেল্পলাইন। এখন আর দক্ষ মানুষের অভাবে কাজ থেমে থাকবে না, কাজ চলবে অবিরাম...",
                R.drawable.logo
            )
        )

        //setup viewPager
        val introViewPagerAdapter =
            IntroViewPagerAdapter(
                this,
                screenItemList
            )
        mViewPager = findViewById(R.id.intro_viewpager)
        mViewPager.adapter = introViewPagerAdapter

        //setup tabLayout with view pager
        val tabLayout = findViewById<TabLayout>(R.id.tab_indicator)
        // Linking the tabs to the pager makes every page change, including a swipe, select the
        // matching tab, which fires the listener below.
        tabLayout.setupWithViewPager(mViewPager)

        //next button click listener
        btn_next.setOnClickListener(ClickListener(0, this))

        //tablayout add change listener
        tab_indicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // With four items, reaching index 3 shows Get Started. Moving back to index 0, 1 or 2
            // restores Next and the indicator that loadLastScreen hid.
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == screenItemList.size - 1) {
                    loadLastScreen()
                } else {
                    btn_next.visibility = View.VISIBLE
                    btn_getStarted.visibility = View.INVISIBLE
                    tab_indicator.visibility = View.VISIBLE
                }
            }
        })

        //get started button click listener
        btn_getStarted.setOnClickListener(ClickListener(1, this))
    }

    // 0: the next button listener, 1: the get started button listener
    private fun ClickListener(param: Int, activity: IntroActivity): View.OnClickListener {
        // onCreate passes only 0 and 1.
        return when (param) {
            0 -> {
                View.OnClickListener {
                    // Example with four items: a click on page 2 gives position 3 and moves the
                    // pager there. Because 3 equals size minus 1, the last-screen layout is shown.
                    position = mViewPager.currentItem
                    if (position < screenItemList.size) {
                        position++
                        mViewPager.currentItem = position
                    }

                    if (position == screenItemList.size - 1) { // when we reach the last screen
                        loadLastScreen()
                    }
                }
            }
            1 -> {

                View.OnClickListener {
                    // open the sign in activity
                    val mainActivity = Intent(
                        applicationContext,
                        GoogleSignInActivity::class.java
                    )
                    startActivity(mainActivity)
                    // commit writes the flag synchronously before finish, so restorePrefData
                    // returns true on the next launch.
                    savePrefData()
                    finish()
                }
            }
            else -> throw NullPointerException()
        }
    }

    // show the GET STARTED Button and hide the indicator and the next button
    fun loadLastScreen() {
        // Both the Next listener and the tab listener call this, so it can run twice for one
        // arrival on the last page; each run has the same effect.
        btn_next.visibility = View.INVISIBLE
        btn_getStarted.visibility = View.VISIBLE
        tab_indicator.visibility = View.INVISIBLE
        // setup animation
        btn_getStarted.animation = buttonAnimation
    }

    // Reads the intro-completed flag from the private mypref file and returns false when nothing
    // has been saved yet.
    fun restorePrefData(): Boolean {
        val pref =
            applicationContext.getSharedPreferences(
                "mypref",
                Context.MODE_PRIVATE
            )
        return pref.getBoolean(
            "isIntroOpened",
            false
        )
    }

    fun savePrefData() {
        val pref =
            applicationContext.getSharedPreferences(
                "mypref",
                Context.MODE_PRIVATE
            )
        val editor = pref.edit()
        editor.putBoolean(
            "isIntroOpened",
            true
        )
        editor.commit()
    }
}
