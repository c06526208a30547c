/*
 * Login screen for team members. It forwards straight to BrineLinDashboard if a login value is
 * already stored. Otherwise it waits for the button and queries the itSupport/team_alpha/users
 * Firestore collection for documents whose email field matches the typed username. The password is
 * not part of the query; MemberLoginSuccessListener receives it together with the username and the
 * activity, and MemberLoginFailureListener receives the activity if the query fails.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.google.firebase.firestore.FirebaseFirestore
import app.brinelin.callbacks.MemberLoginFailureListener
import app.brinelin.callbacks.MemberLoginSuccessListener
import kotlinx.android.synthetic.main.activity_team_alpha_login.*

class BrineLinLogin : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_alpha_login)

        val sharedPrefs = this.getSharedPreferences("ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE)
        // Any non-empty stored value counts as logged in; the dashboard checks the same key.
        if (sharedPrefs.getString("ALPHA_MEMBER_LOGGED_IN", "") !="") {
            startActivity(Intent(this, BrineLinDashboard::class.java))
            finish()
        }

        member_login_btn.setOnClickListener {
            getInputsFromInputFields()
        }
    }

    private fun getInputsFromInputFields() {
        // Both inputs are trimmed, so entries made only of whitespace count as empty and fail the
        // checks below.
        val userName = email.text.toString().trim()
        val password = password.text.toString().trim()
        if (TextUtils.isEmpty(userName)) {
            email_text_input.error = "username required to login"
            return
        }

        if (TextUtils.isEmpty(password)) {
            password_text_input.error = "password required to login"
            return
        }
        // Hiding the button while the query runs stops a second tap from starting another query;
        // nothing in this activity shows it again.
        progress_bar.visibility = View.VISIBLE
        member_login_btn.visibility = View.GONE
        FirebaseFirestore
            .getInstance()
            .collection("itSupport")
            .document("team_alpha")
            .collection("users")
            .whereEqualTo("email", userName)
            .get()
            .addOnSuccessListener(
                MemberLoginSuccessListener(
                    this,
                    userName,
                    password
                )
            ).addOnFailureListener(MemberLoginFailureListener(this))

    }
}
