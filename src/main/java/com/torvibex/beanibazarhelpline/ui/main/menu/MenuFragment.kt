/*
 * Shows the menu sheet. Its header avatar, name and email come from default shared preferences,
 * where "0" means absent, so nothing is fetched from the network. HomeFragment writes the image
 * URL and name after its Firestore read, so the header stays empty until that has happened at
 * least once. The avatar, the name and the delivery row open activities through MenuClickListener.
 * The navigation view's About and Privacy items open their screens. Views are looked up in
 * onCreateView and used in onActivityCreated, which depends on that lifecycle order.
 */
package com.torvibex.beanibazarhelpline.ui.main.menu

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.AboutActivity
import com.torvibex.beanibazarhelpline.activities.PrivacyPolicy
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class MenuFragment : Fragment() {
    private var auth: FirebaseAuth? = null
    private var navigationView: NavigationView? = null
    private var avatarView: CircleImageView? = null
    private var nameView: TextView? = null
    private var emailView: TextView? = null

    /**
     * navigationView is assigned in onCreateView, which runs before this callback, so the `!!`
     * holds.
     */
    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Returns true for every item, so unmatched ids are also reported as handled.
        navigationView!!.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.menu_about -> {
                        val about = Intent(activity, AboutActivity::class.java)
                        startActivity(about)
                    }
                    R.id.privacy_menu -> {
                        val intent = Intent(activity, PrivacyPolicy::class.java)
                        startActivity(intent)
                    }
                }
                return true
            }
        })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, but each new view reassigns every
        // view field in onCreateView.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)
        navigationView =  view.findViewById(R.id.navigation_view)

        auth = FirebaseAuth.getInstance()
        val currentUser = auth!!.currentUser
        avatarView = view.findViewById(R.id.imageView_hambugur)
        nameView = view.findViewById(R.id.name_hambugur)
        emailView = view.findViewById(R.id.email_hambugur)
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        // Same sentinel as HomeFragment: without a cached URL the avatar keeps its layout image.
        val imagePath = preferences.getString("save_profile_image", "0")
        if (imagePath != "0") {
            Picasso.get().load(imagePath)
                .fit()
                .into(avatarView)
        }
        // If no name is cached, the layout's default text stays.
        val name = preferences.getString("save_user_name", "0")
        if (name != "0") {
            nameView!!.text = name
        }
        // Shown only when an email was stored under this key; otherwise the layout text remains.
        val usrEmail = preferences.getString("user_email", "0")
        if (usrEmail != "0") {
            emailView!!.text = usrEmail
        }

        // The avatar and the name both lead to the user profile.
        avatarView!!.setOnClickListener(
            MenuClickListener(
                MenuClickListener.PROFILE,
                this
            )
        )
        nameView!!.setOnClickListener(
            MenuClickListener(
                MenuClickListener.PROFILE_NAME,
                this
            )
        )
        // This row is found but not kept in a field, since only its listener is needed.
        view.findViewById<View>(R.id.offer_delivery).setOnClickListener(
            MenuClickListener(
                MenuClickListener.DELIVERY_VIEW,
                this
            )
        )
        return view
    }

    override fun onDestroyView() {
        (activity as AppCompatActivity).setSupportActionBar(null)
        super.onDestroyView()
    }
}
