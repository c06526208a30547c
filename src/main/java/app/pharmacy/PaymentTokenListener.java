/*
 * One-shot Realtime Database listener that sends a push notification for every device token under
 * the queried key. For each child snapshot it reads a Token, wraps the stored user id, title, body
 * and paymentId with an icon and the "payment" type into Data, pairs it with the token string in a
 * Sender, and enqueues it through the activity's Retrofit apiService. Responses, failures and
 * cancellation have empty handlers.
 */
package app.pharmacy;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.pharmacy.PaymentActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import retrofit2.Call;
import retrofit2.Callback;

public class PaymentTokenListener implements ValueEventListener {
    public final PaymentActivity activity;
    public final String userId;
    public final String title;
    public final String body;
    /**
     * Passed into Data as its fourth value; PaymentCompleteListener supplies the same key it used
     * for the token query.
     */
    public final String paymentId;

    public PaymentTokenListener(PaymentActivity activity, String userId, String title, String body, String paymentId) {
        this.activity = activity;
        this.userId = userId;
        this.title = title;
        this.body = body;
        this.paymentId = paymentId;
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {

        // An empty snapshot sends nothing; each token child yields one separate request.
        for (DataSnapshot datasnapshot : snapshot.getChildren()) {

            Token token = datasnapshot.getValue(Token.class);
            Data data = new Data(
                    userId,
                    title,
                    body,
                    paymentId,
                    R.drawable.bbroundicon,
                    "",
                    "payment");

            Sender sender = new Sender(data, token.getToken());
            activity.apiService.sendNotification(sender)
                    .enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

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
