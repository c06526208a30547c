/*
 * Decides which screen a team member sees and builds the tabbed dashboard. A stored login value
 * that is empty sends the user to BrineLinLogin. Otherwise an admin flag chooses which tabs are
 * shown. Both flags sit in private SharedPreferences files whose file name equals the key.
 * BrineLinLogin reads the same login key, so the two activities forward to each other depending on
 * whether it holds a non-empty string.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.members.MembersFragment
import com.torvibex.beanibazarhelpline.ui.brinelin.profile.ProfileFragment
import com.torvibex.beanibazarhelpline.ui.brinelin.stages.StagesFragment
import com.torvibex.beanibazarhelpline.ui.brinelin.tasks.TasksFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import kotlinx.android.synthetic.main.activity_team_alpha_dashboard.*

class BrineLinDashboard : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_alpha_dashboard)

        // A missing key yields the default empty string, so a user who never logged in is treated
        // like one whose stored value is blank; the !! holds because that default is non-null.
        if (getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE)
                .getString("ALPHA_MEMBER_LOGGED_IN", "")!!.isEmpty()
        ) {
            startActivity(Intent(this, BrineLinLogin::class.java))
            finish()
        }

        // setup activity
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Dashboard"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)

        val adapter: FragmentPagerItemAdapter
        val sharedPrefs = getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE)

        // Admins get four tabs with Stages first, and everyone else gets the same list without
        // Stages, so tab indices differ between the two: Tasks is index 1 for admins and 0
        // otherwise.
        if (sharedPrefs.getBoolean("ALPHA_MEMBER_ADMIN", false)) {
            adapter = FragmentPagerItemAdapter(
                supportFragmentManager, FragmentPagerItems.with(this)
                    .add("Stages", StagesFragment::class.java)
                    .add("Tasks", TasksFragment::class.java)
                    .add("Members", MembersFragment::class.java)
                    .add("Profile", ProfileFragment::class.java)
                    .create()
            )
        } else {
            adapter = FragmentPagerItemAdapter(
                supportFragmentManager, FragmentPagerItems.with(this)
                    .add("Tasks", TasksFragment::class.java)
                    .add("Members", MembersFragment::class.java)
                    .add("Profile", ProfileFragment::class.java)
                    .create()
            )
        }


        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.adapter = adapter

        val viewPagerTab = findViewById<SmartTabLayout>(R.id.viewpagertab)
        // The tab strip is bound only after the pager has its adapter, because it takes its tab
        // titles from that adapter.
        viewPagerTab.setViewPager(pager)
    }

    // The up arrow just closes this screen.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
