/*
 * Sign-in screen for an SR account. onCreate first checks a stored logged-in flag and skips
 * straight to SRDashboard when it is set. Otherwise the button runs getInputsFromInputFields,
 * which validates the fields and queries the sr subcollection of a fixed jubayerElectronics
 * document for documents with a matching username. The query result and the typed password go to
 * SrLoginSuccessListener, and failures go to SrLoginFailureListener.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.listeners.SrLoginFailureListener
import app.listeners.SrLoginSuccessListener
import com.torvibex.beanibazarhelpline.R
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.android.synthetic.main.activity_jubayer_electronics.*

class JubayerElectronics : AppCompatActivity() {

  private fun getInputsFromInputFields() {
    val username = this.username.text.toString().trim()
    val password = this.password.text.toString().trim()

    // Only the first empty field gets an error, so a password error appears only once a username
    // has been entered.
    when {
        TextUtils.isEmpty(username)  -> username_text_input.error = "username required to login"
        TextUtils.isEmpty(password) -> password_text_input.error = "password required to login"

        else -> {
            progress_bar.visibility = View.VISIBLE
            // Hiding the login button during the query stops repeated taps from starting parallel
            // lookups.
            sr_login.visibility = View.GONE

            val jubayerElectronics = FirebaseFirestore.getInstance().collection("jubayerElectronics")
            val dhlDocument = jubayerElectronics.document("1t8zV8s1KUlnH8OUmekj")
            val sr = dhlDocument.collection("sr")
            // The query filters on username alone. The password is not part of the query and is
            // passed to the success listener instead.
            sr.whereEqualTo("username", username)
                .get()
                .addOnSuccessListener(SrLoginSuccessListener(this, username, password))
                .addOnFailureListener(SrLoginFailureListener(this))

        }
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jubayer_electronics)

         // checking sr login status
         val sharedPreferences = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
         // The file name and the key are both "SR_IS_LOGGED_IN", and the flag defaults to false
         // when it has never been written.
         val isLoggedIn = sharedPreferences.getBoolean("SR_IS_LOGGED_IN", false)

         if (isLoggedIn) {
             startActivity(Intent(this, SRDashboard::class.java))
             // finish() takes this screen off the back stack, so pressing back from the dashboard
             // does not return to the login form.
             finish()
         }

         sr_login.setOnClickListener(object : View.OnClickListener {
             override fun onClick(v: View?) {
                 getInputsFromInputFields()
             }

         })
        
    }
}
