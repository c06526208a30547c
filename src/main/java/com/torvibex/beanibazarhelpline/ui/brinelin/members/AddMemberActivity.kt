/*
 * Form screen that either creates a team member or edits an existing one in the
 * itSupport/team_alpha/users Firestore collection. When the intent carries a TeamMember parcel
 * under "member", its fields prefill the form, and saving updates that member's document by docId.
 * Without it, saving first queries for users with the same email. That query's result, the
 * collection reference and the built TeamMember go to EmailCheckSuccessListener. The editingMember
 * value set in onCreate alone decides which path runs.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.members

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.google.firebase.firestore.FirebaseFirestore
import app.member.update.AddMemberFailureListener
import app.member.update.AddMemberUpdateListener
import app.member.update.EmailCheckSuccessListener
import kotlinx.android.synthetic.main.activity_add_member.*

class AddMemberActivity : AppCompatActivity() {
    val firestore = FirebaseFirestore.getInstance()
    // Null means create mode; it is set once from the intent extra in onCreate.
    private var editingMember: TeamMember? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_member)

        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Add a member"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.elevation = 8F

        editingMember = intent.getParcelableExtra("member")
        editingMember?.let {
            member_name.setText(it.name)
            member_email.setText(it.email)
            member_password.setText(it.password)
            member_lvl.setText(it.level)
            member_points.setText(it.points)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { return when(item.itemId){
        android.R.id.home->{
            finish()
            true
        }
        R.id.save->{
            // The keyboard is hidden on every save tap, whether or not validation then passes.
            hideKeyboard(this)
            val name = member_name.text.toString()
            val email = member_email.text.toString()
            val password = member_password.text.toString()
            val level = member_lvl.text.toString()
            val points = member_points.text.toString()
            // Checks run in field order and stop at the first failure, so each tap shows at most
            // one new error, and nothing here clears an error that was set earlier.
            if (TextUtils.isEmpty(name)) {
                name_text_input.error = "Name required"
                return true
            }
            if (TextUtils.isEmpty(email)) {
                email_text_input.error = "Email required"
                return true
            }
            // Lengths under 6 are rejected, so exactly 6 passes: "abcdef" is accepted and "abcde"
            // is not.
            if (TextUtils.isEmpty(password)||password.length<6) {
                password_text_input.error = "Password must be more then 6 characters"
                return true
            }

            if (TextUtils.isEmpty(level)) {
                lvl_text_input.error = "Level requried"
                return true
            }
            if (TextUtils.isEmpty(points)) {
                points_text_input.error = "Points required"
                return true
            }

            progress_bar_toolbar?.visibility = View.VISIBLE
            val member = TeamMember()
            member.name = name
            member.email = email
            member.password = password
            member.level = level
            member.points = points

            val userCollectionRef = firestore.collection("itSupport")
                .document("team_alpha").collection("users")
            // The edit path writes the form values onto the document named by editingMember's
            // docId and does not run the email lookup used for new members; only a success
            // listener is attached here.
            if (editingMember != null) {
                val memberMapUpdated = mapOf<String, Any>(
                    "name" to name,
                    "email" to email,
                    "password" to password,
                    "level" to level,
                    "points" to points
                )
                userCollectionRef
                    .document(editingMember?.docId.toString())
                    .update(memberMapUpdated)
                    .addOnSuccessListener(
                        AddMemberUpdateListener
                            (this)
                    )
            } else {
                // On the create path this activity only issues the lookup; no document is written
                // directly from here.
                userCollectionRef
                    .whereEqualTo("email", email).get()
                    .addOnSuccessListener(
                        EmailCheckSuccessListener(
                            this,
                            email,
                            userCollectionRef,
                            member
                        )
                    ).addOnFailureListener(
                        AddMemberFailureListener(this))
            }
            // The method returns as soon as the request is started, before any Firestore result
            // arrives.
            true
        }
        else->{
            // Any other item is passed to super but still reported as handled.
            super.onOptionsItemSelected(item)
            true
        }
    } }

    // This is the framework-level up callback; the toolbar arrow is handled through
    // android.R.id.home above.
    override fun onNavigateUp(): Boolean {
        finish()
        return true
    }

    // Uses the window token of the content root, which covers whichever field has focus; it does
    // nothing if the content view is not found.
    fun hideKeyboard(activity: Activity) {
        val view = activity.findViewById<View>(android.R.id.content)
        if (view != null) {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
