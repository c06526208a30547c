/*
 * One-shot Realtime Database listener that pushes a new-prescription notification to each device
 * token found under the queried key. For each child it reads a Token, builds Data from the
 * signed-in user's uid, the message, the sender name, prescriptionId, an icon and the
 * "prescription" type, wraps it with the token in a Sender and enqueues it through the activity's
 * Retrofit apiService. Failure and cancellation handlers are empty.
 */
package app.pharmacy;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.pharmacy.AddDeliveryInfoPrescription;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;

public class PrescriptionTokenListener implements ValueEventListener {

    /**
     * The owning activity supplies the user, apiService and resources used while sending.
     */
    public final AddDeliveryInfoPrescription prescription;
    public final String message;
    public final String senderName;
    /**
     * PrescriptionUploadListener passes the same key it queried tokens by.
     */
    public final String prescriptionId;

    public PrescriptionTokenListener(AddDeliveryInfoPrescription prescription, String message, String senderName, String prescriptionId) {
        this.prescription = prescription;
        this.message = message;
        this.senderName = senderName;
        this.prescriptionId = prescriptionId;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {
        // Each token child gives one request; an empty result sends none.
        for (DataSnapshot datasnapshot : snapshot.getChildren()) {
            Token token = datasnapshot.getValue(Token.class);
            Data data = new Data(
                    prescription.user.getUid(),
                    message,
                    senderName,
                    prescriptionId,
                    R.drawable.bbroundicon,
                    "",
                    "prescription");

            // Sender pairs the payload with the token string read from the database.
            Sender sender = new Sender(data, token.getToken());
            prescription.apiService.sendNotification(sender)
                    .enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                            new StringBuilder("onResponse: ").append(response.toString()).toString();
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {

                        }
                    });
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {

    }
}
