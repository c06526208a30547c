/*
 * Runs when a result document has been saved. It first asks the activity to send a new-result
 * notification with the offer's user name and the saved document's ID, then hides the progress bar
 * and shows an indefinite success snackbar. Dismissing the snackbar finishes the activity through
 * ResultEditDismissCallback.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditResult;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ResultSaveSuccessListener implements OnSuccessListener<Void> {
    public final AddEditResult activity;
    public final String docId;

    public ResultSaveSuccessListener(AddEditResult activity, String docId) {
        this.activity = activity;
        this.docId = docId;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The notification is sent whether the save was a create or an edit, and before the
        // snackbar appears.
        activity.sendNewResultNotification(activity.offer.getUserName(), docId);
        activity.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        // A null offerDocId marks a new result and picks the "Created" text; any other value picks
        // the "Edited" text, with the same colour and duration.
        if (activity.offerDocId == null) {
            snackbar = Snacky.builder()
                    .setActivity(activity)
                    .setText("Result Created Successfully")
                    .setBackgroundColor(activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .success();
        } else {
            snackbar = Snacky.builder()
                    .setActivity(activity)
                    .setText("Result Edited Successfully")
                    .setBackgroundColor(activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .success();
        }

        snackbar.addCallback(new ResultEditDismissCallback(this));
        snackbar.show();

    }
}
