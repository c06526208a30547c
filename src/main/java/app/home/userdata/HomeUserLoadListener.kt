/*
 * Handles the read of the signed-in user's document on the home screen. On success with an
 * existing document, it maps the data to User, stores it on the fragment, mirrors its flags and
 * profile fields into the default SharedPreferences under fixed keys and loads the profile picture
 * into the round image view. A failed read or a missing document changes neither the fragment nor
 * the stored preferences.
 */
package app.home.userdata

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.User
import com.torvibex.beanibazarhelpline.ui.main.home.HomeFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView

class HomeUserLoadListener(val homeFragment: HomeFragment): OnCompleteListener<DocumentSnapshot> {
    override fun onComplete(task: Task<DocumentSnapshot>) {
        if(task.isSuccessful) {
            val userDocument = task.result!!
            if(userDocument.exists()) {
                homeFragment.user = userDocument.toObject(User::class.java)
                // One editor collects every put below; each apply() saves everything gathered so
                // far in memory at once and writes it to disk in the background.
                val editor: SharedPreferences.Editor = PreferenceManager.getDefaultSharedPreferences(homeFragment.activity).edit()
                editor.putString("user_uuid", homeFragment.currentUser!!.uid)
                editor.apply()
                // Boolean flags are written every time, so a false value overwrites a stored true.
                editor.putBoolean("user_is_an_admin", homeFragment.user!!.admin)
                editor.apply()
                homeFragment.user!!.contributor
                editor.putBoolean("user_is_a_contributor", homeFragment.user!!.contributor)
                editor.apply()
                homeFragment.user!!.editor
                editor.putBoolean("user_is_an_editor", homeFragment.user!!.editor)
                editor.apply()
                homeFragment.user!!.pharmacy
                editor.putBoolean("user_is_pharmacy", homeFragment.user!!.pharmacy)
                editor.apply()
                homeFragment.user!!.sydeRa
                editor.putBoolean("user_is_computer_gallery", homeFragment.user!!.sydeRa)
                editor.apply()
                homeFragment.user!!.royalSpice
                editor.putBoolean("user_is_royal_spice", homeFragment.user!!.royalSpice)
                editor.apply()
                // Picasso shows the placeholder until the image arrives; fit() waits for the view
                // to be measured and scales the image to it.
                if(homeFragment.user!!.image != null) {
                    Picasso.get()
                        .load(homeFragment.user!!.image)
                        .placeholder(R.drawable.ic_account_circle_black_24dp)
                        .fit().into(homeFragment.requireView().findViewById<CircleImageView>(R.id.home_circler_image))
                    editor.putString("save_profile_image", homeFragment.user!!.image)
                    editor.apply()
                }
                // Text fields are written only when non-null, so a value stored by an earlier load
                // stays when the new one is null.
                if (homeFragment.user!!.name != null) {
                    editor.putString("save_user_name", homeFragment.user!!.name)
                    editor.apply()
                }
                if (homeFragment.user!!.coverimage != null) {
                    editor.putString("save_cover_image", homeFragment.user!!.coverimage)
                    editor.apply()
                }
                if (homeFragment.user!!.email != null) {
                    editor.putString("user_email", homeFragment.user!!.email)
                    editor.apply()
                }
                if (homeFragment.user!!.date != null) {
                    editor.putString("user_joined_date", homeFragment.user!!.date)
                    editor.apply()
                }
                editor.putBoolean("user_is_an_Ad_user", homeFragment.user!!.adUser)
                editor.apply()
            }
        }
    }
}
