/*
 * Continues prescription creation after the image upload's download-URL task completes. On success
 * it stores the URL on the activity's Prescription and writes that Prescription to the Firestore
 * "prescriptions" collection under documentId. When the write succeeds it hides the progress bar,
 * queries tokens under a fixed key so PrescriptionTokenListener can send a new-prescription
 * notification, opens Prescription_added_success and finishes. If the write fails it hides the
 * progress bar and shows a snackbar that finishes the activity when dismissed.
 */
package app.pharmacy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.pharmacy.AddDeliveryInfoPrescription;
import com.torvibex.beanibazarhelpline.pharmacy.Prescription_added_success;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.FirebaseDatabase;

import de.mateware.snacky.Snacky;

public class PrescriptionUploadListener implements OnCompleteListener<Uri> {
    /**
     * Firestore id the prescription is saved under; set on an existing id replaces that document.
     */
    public final String documentId;
    public final AddDeliveryInfoPrescription prescription;

    public PrescriptionUploadListener(AddDeliveryInfoPrescription prescription, String documentId) {
        this.prescription = prescription;
        this.documentId = documentId;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> task) {
        // Only a successful task carries a download URL; getResult would throw on a failed one.
        if (task.isSuccessful()) {
            Uri downloadUri = task.getResult();
            // The URL must be stored before set below, since the whole Prescription object is
            // serialized at that point.
            prescription.prescription.setPrescriptionimage(downloadUri.toString());
            prescription.firestore.collection("prescriptions").document(documentId).set(prescription.prescription)
                    .addOnSuccessListener(new OnSuccessListener() {
                        @Override
                        public void onSuccess(Object o) {
                            prescription.progressBar.setVisibility(View.GONE);

                            // The notification sender name falls back to a fixed label when the
                            // prescription has no name.
                            String senderName = prescription.prescription.getName() != null ? prescription.prescription.getName() : "Town Helpdesk";
                            // push a notification to the devices registered under this key
                            FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo("9QUEokWfgkhjwA7vjYa7jAuAEDy2").addListenerForSingleValueEvent(
                                    new PrescriptionTokenListener(prescription, "A new prescription added", senderName, "9QUEokWfgkhjwA7vjYa7jAuAEDy2"));


                            // The token query is only registered, not awaited, so the screen
                            // switches at once; the query listener keeps its own reference to the
                            // activity.
                            Intent intent = new Intent(prescription, Prescription_added_success.class);
                            prescription.startActivity(intent);
                            prescription.finish();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    prescription.progressBar.setVisibility(View.GONE);
                    Snackbar snackbar = Snacky.builder().setActivity(prescription)
                            .setDuration(-1)
                            .setBackgroundColor(prescription.getResources().getColor(R.color.basic_color))
                            .setText("Failed to Create History")
                            .setIcon(prescription.getResources().getDrawable(R.drawable.ic_close_black_24dp)).build();
                    snackbar.addCallback(
                            new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar1, int event) {
                                    super.onDismissed(snackbar1, event);
                                    prescription.finish();
                                }
                            });
                    snackbar.show();
                }
            });
        }
    }
}
