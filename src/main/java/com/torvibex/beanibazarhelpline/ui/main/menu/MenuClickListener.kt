/*
 * Turns a click on a menu view into an activity launch, choosing the target by the integer code
 * the listener was built with. The launch goes through the fragment's startActivity.
 */
package com.torvibex.beanibazarhelpline.ui.main.menu

import android.content.Intent
import android.view.View
import com.torvibex.beanibazarhelpline.pharmacy.DeliveryUpdates
import com.torvibex.beanibazarhelpline.ui.profile.UserProfileActivity

class MenuClickListener
internal constructor(
    private val kind: Int,
    private val fragment: MenuFragment
) : View.OnClickListener {

    public override fun onClick(v: View) {
        // A kind outside the three constants throws NullPointerException on click, so each new
        // code needs its own branch.
        when (kind) {
            PROFILE, PROFILE_NAME -> {
                val profil = Intent(fragment.activity, UserProfileActivity::class.java)
                fragment.startActivity(profil)
            }
            DELIVERY_VIEW -> fragment.startActivity(Intent(fragment.activity, DeliveryUpdates::class.java))
            else -> throw NullPointerException()
        }
    }

    // MenuFragment builds listeners with these codes; PROFILE and PROFILE_NAME lead to the same
    // screen.
    companion object {
        const val PROFILE = 0
        const val PROFILE_NAME = 1
        const val DELIVERY_VIEW = 2
    }

}
