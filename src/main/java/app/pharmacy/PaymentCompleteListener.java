/*
 * Reacts to completion of a Task started from PaymentActivity. On success, and only when the
 * prescription has a user id, it queries the Realtime Database "Tokens" node by a fixed key and
 * hands the matches to PaymentTokenListener to push a delivery-request notification, then appends
 * a "Delivery in progress" entry to that user's Firestore myhistory collection. After that write
 * succeeds it hides the progress bar, opens DeliverySucessActivity and finishes. On failure it
 * hides the progress bar and shows an error snackbar that finishes the activity when dismissed.
 */
package app.pharmacy;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.DeliverySucessActivity;
import com.torvibex.beanibazarhelpline.model.History;
import com.torvibex.beanibazarhelpline.pharmacy.PaymentActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;

import de.mateware.snacky.Snacky;

import java.util.Date;

public class PaymentCompleteListener implements OnCompleteListener<Void> {

    public final PaymentActivity activity;

    public PaymentCompleteListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // With a null user id the success branch does nothing further: no notification, no history
        // entry and no navigation.
        if (task.isSuccessful()) {
            if (activity.prescription.getUserid() != null) {
                // The notification body falls back to a fixed label when the prescription has no
                // name.
                String body = activity.prescription.getName() != null ? activity.prescription.getName() : "Town Helpdesk";
                // push a notification to the devices registered under this key
                FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo("9QUEokWfgkhjwA7vjYa7jAuAEDy2").addListenerForSingleValueEvent(new PaymentTokenListener(activity, activity.prescription.getUserid(),
                        "Request to delivery Check queue",
                        body,
                        "9QUEokWfgkhjwA7vjYa7jAuAEDy2"));
            }


            if (activity.prescription.getUserid() != null) {
                // The entry goes into a new auto-id document, so each successful completion adds
                // one more history entry rather than replacing an earlier one.
                History history = new History();
                history.setName("Delivery in progress");
                history.setHistorycreate(new Date());

                activity.firestore.collection("users")
                        .document(activity.prescription.getUserid())
                        .collection("myhistory")
                        .document()
                        .set(history)
                        .addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                // Navigation waits for the history write to succeed, so the
                                // success screen only opens once the entry is saved.
                                activity.progressBar.setVisibility(View.GONE);
                                Intent intent = new Intent(activity, DeliverySucessActivity.class);
                                activity.startActivity(intent);
                                // finish removes PaymentActivity from the back stack, so Back from
                                // the success screen does not return to the payment screen.
                                activity.finish();
                            }
                        });
            }

        } else {
            // The progress bar is hidden first so it does not stay on screen behind the error
            // snackbar.
            activity.progressBar.setVisibility(View.GONE);
            Snackbar snackbar = Snacky.builder().setActivity(activity).setText("Failed to add delivery").setBackgroundColor(activity.getResources().getColor(R.color.business_color)).setDuration(-1).error();
            snackbar.addCallback(
                    new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar1, int event) {
                            super.onDismissed(snackbar1, event);
                            // The activity closes only when the snackbar is dismissed, so the
                            // failure message stays readable until then.
                            activity.finish();
                        }
                    });
            snackbar.show();
        }
    }
}
