package app.listeners

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerElectronics
import com.torvibex.beanibazarhelpline.activities.SRDashboard
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

/**
 * Receives the Firestore query result for a sales rep login on the JubayerElectronics screen and
 * compares each returned document's fields with the credentials typed in.
 */
class SrLoginSuccessListener(
    val activity: JubayerElectronics, val username: String, val pass: String
): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {
        // A username that no rep has shows the same error as a wrong password
        if (result!!.isEmpty) SrLoginFailureListener(activity).onFailure(Exception("Incorrect username and password."))
        // With an empty result this loop runs zero times, so only the failure listener above
        // reacts.
        for (document in result!!){

            // Both fields must equal the typed values exactly; a document failing either check
            // takes the error branch.
            if (( username == document["username"]) && (pass == document["password"])){

                activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

                Toast.makeText(
                    activity,
                    "Successfully logged in",
                    Toast.LENGTH_SHORT
                ).show()

                val intent = Intent(activity, SRDashboard::class.java)
                activity.startActivity(intent)
                // Calling finish() after startActivity drops the login screen from the back stack,
                // so pressing back in SRDashboard does not return here.
                activity.finish()

                // The login flag and username go into the "SR_IS_LOGGED_IN" preferences file;
                // apply() writes them asynchronously.
                val sharedPref = activity.getSharedPreferences(
                    "SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
                with(sharedPref.edit()) {
                    putBoolean("SR_IS_LOGGED_IN", true)
                    putString("SR_USERNAME", username)
                    apply()
                }


            }
            else{

                // Makes the login button visible again and shows the error text.
                activity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                activity.findViewById<Button>(R.id.sr_login).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.showErrorText).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.showErrorText).text = "Incorrect username and password."

            }
        }

    }
}
