/*
 * Shows the total of a quoted Prescription passed in the intent and records the user's bKash
 * payment for it. Confirming validates the two inputs first. It then updates that prescription's
 * Firestore document with the sender number, the transaction id and addedqueue true, and the
 * result goes to PaymentCompleteListener with this activity. Setting addedqueue true is what
 * removes the order from the DeliveryUpdates query, which selects only addedqueue false.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.firebase.firestore.FirebaseFirestore;

import app.pharmacy.PaymentCompleteListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a quoted prescription ("passPrescriptionForDelivery" extra) by bKash: the sender number and
 * transaction id are typed by the user, then the order joins the pharmacy's delivery queue.
 */
public class PaymentActivity extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public Prescription prescription;
    public ProgressBar progressBar;
    public APIService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        // getParcelableExtra returns null when the extra is absent, and the next lines dereference
        // prescription, so the launching screen must always supply it.
        prescription = getIntent().getParcelableExtra("passPrescriptionForDelivery");
        progressBar = findViewById(R.id.progress_circular);
        EditText bkashInput = findViewById(R.id.bkash_no);
        EditText transactionInput = findViewById(R.id.transaction_no);
        ((TextView) findViewById(R.id.total_amount)).setText(prescription.getTotaltext());
        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            String bkashNo = bkashInput.getText().toString().trim();
            String transactionId = transactionInput.getText().toString().trim();
            // Only the trimmed length is tested: an 11-character entry passes, while 10 or 12
            // characters fail and nothing is written.
            if (bkashNo.length() != 11) {
                bkashInput.setError("Correct bKash number required");
            } else if (TextUtils.isEmpty(transactionId)) {
                transactionInput.setError("Transaction id required");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Disabling the button stops a second tap from starting the same update again
                // while the first is in flight.
                v.setEnabled(false);
                // Only these three keys are sent; the quote fields written by the pharmacy stay as
                // they are.
                Map<String, Object> payment = new HashMap<>();
                payment.put("deliveryPhone", bkashNo);
                payment.put("bkashTransactionId", transactionId);
                payment.put("addedqueue", true);
                // Firestore update fails if the document no longer exists, for example when the
                // pharmacy has already declined, which deletes it.
                firestore.collection("prescriptions").document(prescription.getDocumentid()).update(payment)
                        .addOnCompleteListener(new PaymentCompleteListener(this));
            }
        });

        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);
    }
}
