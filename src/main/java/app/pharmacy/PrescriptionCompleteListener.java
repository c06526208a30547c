/*
 * Handles completion of a Task started from PrescriptionDetailsActivity. On success with a
 * non-null userId it asks the activity to send an order-ready notification, then writes a "Got a
 * response from pharmacy" entry to that user's Firestore myhistory collection; once written it
 * hides the progress bar and shows a success snackbar whose SnackbarDismissListener finishes the
 * activity. On failure it hides the progress bar and shows an error snackbar that finishes the
 * activity on dismissal.
 */
package app.pharmacy;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.History;
import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionDetailsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

import java.util.Date;

public class PrescriptionCompleteListener implements OnCompleteListener<Void>{
    public final PrescriptionDetailsActivity activity;

    public PrescriptionCompleteListener(PrescriptionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            if (activity.userId != null) {
                // The notification is requested before the history write starts and does not
                // depend on its outcome.
                activity.sendOrderReadyNotification(activity.userId);
                History history = new History();
                history.setName("Got a response from pharmacy");
                history.setHistorycreate(new Date());
                // document() with no argument creates a new auto-id document, adding one history
                // entry per call.
                activity.firestore.collection("users")
                        .document(activity.userId)
                        .collection("myhistory")
                        .document()
                        .set(history)
                        .addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                activity.progressBar.setVisibility(View.GONE);
                                Snackbar snackbar = Snacky.builder().setActivity(activity).setText("Amount sent successfully").setBackgroundColor(activity.getResources().getColor(R.color.business_color)).setDuration(-1).success();
                                snackbar.addCallback(
                                        new SnackbarDismissListener(PrescriptionCompleteListener.this));
                                snackbar.show();
                            }
                        });
            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
            Snackbar snackbar = Snacky.builder().setActivity(activity).setText("Failed to send amount").setBackgroundColor(activity.getResources().getColor(R.color.business_color)).setDuration(-1).error();
            snackbar.addCallback(
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar1, int event) {
                            super.onDismissed(snackbar1, event);
                            // Finishing on dismissal, as on the success path, lets the user see
                            // the failure message first.
                            activity.finish();
                        }
                    });
            snackbar.show();
        }
    }
}
