/*
 * Runs when the create flow's last write succeeds: it hides the progress bar and shows a short
 * success snackbar in the business colour, with a dismiss callback attached.
 */
package app.helpline.add.callbacks

import android.view.View
import android.widget.ProgressBar
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.add.SnackbarDismissCallback
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import de.mateware.snacky.Snacky

/**
 * Final success step of the create flow.
 */
class HelplineCreatedListener(val fragment: AddHelplineFragment)
    : OnSuccessListener<kotlin.Any?> {
    /**
     * The success value is ignored; only completion matters.
     */
    override fun onSuccess(it: kotlin.Any?) {
        fragment.requireView()
            .findViewById<ProgressBar>(R.id.add_helpline_progressbar).visibility = View.GONE
        val snackbar = Snacky.builder()
            .setActivity(fragment.activity)
            .setText("Helpline Created Successfully")
            .setBackgroundColor(fragment.resources.getColor(R.color.business_color))
            .setDuration(Snackbar.LENGTH_SHORT)
            .success()
        // The callback is added before show() so it is registered for the snackbar's dismissal.
        snackbar.addCallback(SnackbarDismissCallback())
        snackbar.show()
    }
}
