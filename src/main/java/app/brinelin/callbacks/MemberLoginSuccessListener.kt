/*
 * Handles the result of a member login query by comparing each returned document with the entered
 * email and password. A match hides the progress bar, opens the dashboard, closes the login screen
 * and saves the member's admin flag and document id in two private preference files. A mismatch
 * hides the progress bar and shows the login button again with the error text.
 */
package app.brinelin.callbacks

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinDashboard
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinLogin
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

/**
 * The email and password are the values the user entered, kept for comparison with every document
 * the query returns.
 */
class MemberLoginSuccessListener(private val loginActivity: BrineLinLogin, private val email: String, private val password: String) : OnSuccessListener<Any> {
    override fun onSuccess(o: Any) {
        // Every returned document is checked; each one that doesn't match shows the error, as does
        // an email that no member has
        if ((o as QuerySnapshot).isEmpty) MemberLoginFailureListener(loginActivity).onFailure(Exception("Incorrect email and password."))
        // With no documents the loop body never runs, so the failure listener above gives the only
        // feedback.
        for (snapshot in o as QuerySnapshot) {
            // Both stored fields must equal the entered values exactly, so a differing or absent
            // field falls to the else branch.
            if (email == snapshot["email"] && password == snapshot["password"]) {
                loginActivity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                val profiles = Intent(loginActivity, BrineLinDashboard::class.java)
                loginActivity.startActivity(profiles)
                loginActivity.finish()
                // Remember the admin flag and the logged-in member's document id
                val SHP = loginActivity.getSharedPreferences("ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE)
                val editor1 = SHP.edit()
                editor1.putBoolean("ALPHA_MEMBER_ADMIN", snapshot["admin"] as Boolean)
                editor1.apply()
                val sharedPreferences = loginActivity.getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("ALPHA_MEMBER_LOGGED_IN", snapshot.id)
                editor.apply()
            } else {
                loginActivity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                loginActivity.findViewById<Button>(R.id.member_login_btn).visibility = View.VISIBLE
                loginActivity.findViewById<TextView>(R.id.showErrorText).visibility = View.VISIBLE
                loginActivity.findViewById<TextView>(R.id.showErrorText).text = "Incorrect email and password."
            }
        }
    }
}
