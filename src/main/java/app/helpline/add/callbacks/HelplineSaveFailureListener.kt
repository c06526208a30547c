/*
 * Handles a failed helpline save by undoing the busy state: the progress bar is hidden, the save
 * button is enabled again and a short failure toast is shown; the exception itself is not
 * inspected.
 */
package app.helpline.add.callbacks

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment
import com.google.android.gms.tasks.OnFailureListener

class HelplineSaveFailureListener(val fragment: AddHelplineFragment): OnFailureListener {
    override fun onFailure(it: Exception) {
        fragment.requireView().findViewById<ProgressBar>(R.id.add_helpline_progressbar).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.save_btn).isEnabled = true
        Toast.makeText(fragment.activity, "Failed to add helpline", Toast.LENGTH_SHORT).show()
    }
}
