/*
 * Handles a successful FenleDor save by notifying token holders with the author's user name and
 * the document id, hiding the progress bar and showing a success snackbar. The text says created
 * when the activity's offerDocId is null and edited otherwise, and FenleDorSnackbarCallback
 * finishes the activity once the snackbar is dismissed.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class FenleDorSaveSuccessListener implements OnSuccessListener {
    public final AddEditFenleDor circular;
    public final String circularDocId;

    public FenleDorSaveSuccessListener(AddEditFenleDor circular, String circularDocId) {
        this.circular = circular;
        this.circularDocId = circularDocId;
    }

    @Override
    public void onSuccess(Object o) {
        Void aVoid = (Void) o;
        // The notification is sent on every successful save, edits included, because it runs
        // before the offerDocId check.
        circular.notifyTokenHolders(circular.fenleDor.getUserName(), circularDocId);
        circular.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        if (circular.offerDocId == null) {
            snackbar = Snacky.builder()
                    .setActivity(circular)
                    .setText("FenleDor Created Successfully")
                    .setBackgroundColor(circular.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        } else {
            snackbar = Snacky.builder()
                    .setActivity(circular)
                    .setText("FenleDor Edited Successfully")
                    .setBackgroundColor(circular.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }
        // The callback is attached before show so that the activity closes after the message has
        // been displayed.
        snackbar.addCallback(new FenleDorSnackbarCallback(this));
        snackbar.show();
    }
}
