/*
 * Failure handler for creating a prescription in AddDeliveryInfoPrescription. It deletes the image
 * stored under imageName in the prescriptionImage folder beneath a folder named by the app_name
 * string resource in Firebase Storage, hides the progress bar, and shows a snackbar with a close
 * icon that finishes the activity when dismissed.
 */
package app.pharmacy;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.pharmacy.AddDeliveryInfoPrescription;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.storage.FirebaseStorage;

import com.torvibex.beanibazarhelpline.R;
import de.mateware.snacky.Snacky;

public class PrescriptionFailureListener
        implements OnFailureListener {

    /**
     * File name of the image to delete; it must match the name the image was uploaded under for
     * the delete to find it.
     */
    public final String imageName;
    public final AddDeliveryInfoPrescription prescription;

    public PrescriptionFailureListener(AddDeliveryInfoPrescription prescription, String imageName) {
        this.prescription = prescription;
        this.imageName = imageName;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // remove the uploaded image again
        FirebaseStorage.getInstance()
                .getReference()
                .child(prescription.getString(R.string.app_name))
                .child("prescriptionImage")
                .child(imageName)
                .delete();
        // The delete is only started, not awaited, so the UI updates below run whatever its
        // outcome.
        prescription.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder().setActivity(prescription)
                .setDuration(-1)
                .setBackgroundColor(prescription.getResources().getColor(R.color.basic_color))
                .setText("Failed to Create Presctiption")
                .setIcon(prescription.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                .build();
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
}
