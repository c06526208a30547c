/*
 * Runs sign-in as a chain. The button opens Google's sign-in flow, asking for an ID token and the
 * email. onActivityResult exchanges that token for a Firebase credential, and saveUser reads, then
 * writes, the users document keyed by uid. Every failure along the chain goes to failed, which
 * hides the spinner shown when the button was tapped.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.User
import com.torvibex.beanibazarhelpline.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_google_sign_in.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Google sign-in, then Firebase Auth with the Google credential; the user's document is created,
 * or merged with the account's name, email and picture (a picture the document has is kept), before
 * the main window opens.
 */
class GoogleSignInActivity : AppCompatActivity() {

    /**
     * Marks this screen's sign-in result; onActivityResult ignores any other request code.
     */
    private val RC_SIGN_IN = 9001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_sign_in)
        google_sign_in_button.setOnClickListener {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            sign_in_progress.visibility = View.VISIBLE
            startActivityForResult(GoogleSignIn.getClient(this, options).signInIntent, RC_SIGN_IN)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked: a cancelled sign-in still arrives here and becomes a
        // failed task.
        if (requestCode != RC_SIGN_IN) return
        // task.result!! throws when Google sign-in failed or was cancelled; the throw fails the
        // chained task, so failed() runs.
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .continueWithTask { task ->
                FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(task.result!!.idToken, null))
            }
            .addOnSuccessListener { result -> saveUser(result.user!!) }
            .addOnFailureListener { e -> failed(e) }
    }

    private fun saveUser(account: com.google.firebase.auth.FirebaseUser) {
        val document = FirebaseFirestore.getInstance().collection("users").document(account.uid)
        // The read comes first so the write can pick a merge for existing users and a full User
        // for new ones.
        document.get().addOnSuccessListener { snapshot ->
            val fields = hashMapOf<String, Any?>(
                "name" to account.displayName,
                "email" to account.email,
                "image" to (snapshot["image"] ?: account.photoUrl?.toString())
            )
            // Merging only these three fields leaves an existing user's other fields, the creation
            // date among them, untouched.
            val write = if (snapshot.exists()) {
                document.set(fields, SetOptions.merge())
            } else {
                document.set(User().apply {
                    name = account.displayName
                    email = account.email
                    image = account.photoUrl?.toString()
                    // The date is formatted as a full month name, a two-digit day and a four-digit
                    // year, in the device's default locale.
                    date = SimpleDateFormat("MMMM dd, yyyy").format(Date())
                })
            }
            write.addOnSuccessListener {
                // The main screen opens only after the write succeeds, and finish removes sign-in
                // from the back stack.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }.addOnFailureListener { e -> failed(e) }
        }.addOnFailureListener { e -> failed(e) }
    }

    private fun failed(e: Exception) {
        sign_in_progress.visibility = View.GONE
        Toast.makeText(this, "Sign in failed: " + e.message, Toast.LENGTH_LONG).show()
    }
}
