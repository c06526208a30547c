/*
 * Maps the profile pager's positions to new fragments and takes the tab titles from the
 * profile_tabs string array.
 */
package com.torvibex.beanibazarhelpline.utils

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.profile.event.ProfileEventsFragment
import com.torvibex.beanibazarhelpline.ui.profile.fenleDor.ProfileFenleDorFragment
import com.torvibex.beanibazarhelpline.ui.profile.helpline.ProfileHelplinesFragment
import com.torvibex.beanibazarhelpline.ui.profile.notice.ProfileNoticesFragment
import com.torvibex.beanibazarhelpline.ui.profile.offer.ProfileOffersFragment
import com.torvibex.beanibazarhelpline.ui.profile.result.ProfileResultFragment

/**
 * The user profile's tabs: own helplines, offers, events, notices, job circulars and results.
 */
class FragmentViewPagerAdapter(context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The page count comes from this array, so its entries must follow the position order in
     * getItem; every position past 4 yields ProfileResultFragment.
     */
    private val titles = context.resources.getStringArray(R.array.profile_tabs)

    override fun getCount() = titles.size

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, neighbouring pages stop at STARTED, so
     * ProfileResultFragment's onStart reload can run before its tab is shown.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> ProfileHelplinesFragment()
        1 -> ProfileOffersFragment()
        2 -> ProfileEventsFragment()
        3 -> ProfileNoticesFragment()
        4 -> ProfileFenleDorFragment()
        else -> ProfileResultFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
