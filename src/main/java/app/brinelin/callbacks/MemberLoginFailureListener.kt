/*
 * Restores the login screen after a failed member login query by hiding the progress bar, bringing
 * back the login button for a retry and showing the exception message in the error text view.
 */
package app.brinelin.callbacks

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinLogin
import com.google.android.gms.tasks.OnFailureListener

class MemberLoginFailureListener(private val loginActivity: BrineLinLogin) : OnFailureListener {
    override fun onFailure(e: Exception) {
        loginActivity.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        loginActivity.findViewById<Button>(R.id.member_login_btn).visibility = View.VISIBLE
        loginActivity.findViewById<TextView>(R.id.showErrorText).visibility = View.VISIBLE
        // If the exception has no message, toString() on the null message shows the text "null"
        // instead of crashing.
        loginActivity.findViewById<TextView>(R.id.showErrorText).text = e.message.toString()
    }
}
