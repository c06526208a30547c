/*
 * Shows a Prescription from the intent and lets the pharmacy answer with a quote. When all three
 * inputs are non-empty, sending writes medicine as an int, amount and totaltext as strings, and
 * amountsend true to the prescription's Firestore document. The completed task goes to
 * PrescriptionCompleteListener with this activity. The amountsend flag is what makes the
 * prescription appear in the customer's DeliveryUpdates list. sendOrderReadyNotification finds the
 * customer's push token in the Realtime Database and sends a push through apiService, which is
 * built at the end of onCreate.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Data;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.model.Response;
import com.torvibex.beanibazarhelpline.model.Sender;
import com.torvibex.beanibazarhelpline.model.Token;
import com.torvibex.beanibazarhelpline.notifications.APIService;
import com.torvibex.beanibazarhelpline.notifications.Client;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import app.pharmacy.PrescriptionCompleteListener;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The pharmacy's view of a new prescription ("prescriptiondetails" extra): its photo and details,
 * and the quote (medicines, amount, total text) sent back to the user.
 */
public class PrescriptionDetailsActivity extends AppCompatActivity {
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public Prescription prescription;
    public String userId;
    public ProgressBar progressBar;
    public APIService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_details);

        prescription = getIntent().getParcelableExtra("prescriptiondetails");
        // The customer's uid, read from the prescription so it can be used as the push target.
        userId = prescription.getUserid();
        progressBar = findViewById(R.id.progress_circular);
        EditText medicineInput = findViewById(R.id.write_medicine);
        EditText amountInput = findViewById(R.id.write_amount);
        EditText totalInput = findViewById(R.id.write_total);
        ImageView imageView = findViewById(R.id.prescription_image);

        ((TextView) findViewById(R.id.prescription_user_name)).setText(prescription.getName());
        ((TextView) findViewById(R.id.prescription_phone)).setText("+88" + prescription.getPhone());
        ((TextView) findViewById(R.id.prescription_address)).setText(prescription.getAddress());
        ((TextView) findViewById(R.id.prescription_note)).setText(prescription.getNote());
        // Picasso shows the ic_prescription drawable until the image arrives.
        Picasso.get().load(prescription.getPrescriptionimage()).placeholder(R.drawable.ic_prescription).into(imageView);
        imageView.setOnClickListener(v -> startActivity(new Intent(this, PhotoDetailsActivity.class)
                .putExtra("imageurl", prescription.getPrescriptionimage())));
        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        findViewById(R.id.send_amount).setOnClickListener(v -> {
            String medicine = medicineInput.getText().toString().trim();
            String amount = amountInput.getText().toString().trim();
            String total = totalInput.getText().toString().trim();
            // The checks run in order and stop at the first empty field, so only one error shows
            // per tap.
            if (TextUtils.isEmpty(medicine)) {
                medicineInput.setError("Number of medicines required");
            } else if (TextUtils.isEmpty(amount)) {
                amountInput.setError("Amount required");
            } else if (TextUtils.isEmpty(total)) {
                totalInput.setError("Total required");
            } else {
                // The progress bar is shown here; nothing in this listener hides it again.
                progressBar.setVisibility(View.VISIBLE);
                Map<String, Object> quote = new HashMap<>();
                // Integer.parseInt throws NumberFormatException for text such as "2a" or
                // "3000000000", because only emptiness is checked above; "5" is stored as the
                // number 5, while amount and total stay as typed.
                quote.put("medicine", Integer.parseInt(medicine));
                quote.put("amount", amount);
                quote.put("totaltext", total);
                // amountsend true is the flag that DeliveryUpdates filters on, so after this write
                // the quote shows up on the customer's delivery updates screen.
                quote.put("amountsend", true);
                // update() changes only these four keys and fails if the document has been deleted
                // in the meantime, for instance by a decline.
                firestore.collection("prescriptions").document(prescription.getDocumentid()).update(quote)
                        .addOnCompleteListener(new PrescriptionCompleteListener(this));
            }
        });

        // apiService is assigned only here, so sendOrderReadyNotification must not be called
        // before onCreate has finished.
        apiService = Client.getRetrofit("https://fcm.googleapis.com/").create(APIService.class);
    }

    /**
     * Sends one push to each token found for userId. The Data uses userId as both user and sent,
     * has an empty docId and has type "prescription".
     */
    public void sendOrderReadyNotification(String userId) {
        // orderByKey().equalTo(userId) matches at most the one child whose key is that uid, so the
        // loop below runs zero or one time. With no stored token, no push is sent, and the
        // single-value listener reads only once.
        FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(userId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // getValue maps the child onto Token through its empty constructor and setter.
                    Token token = ds.getValue(Token.class);
                    Data data = new Data(userId, "Your prescription got a response", "Pharmacy", userId,
                            R.drawable.bbroundicon, "", "prescription");
                    // enqueue sends in the background and returns at once; the response or failure
                    // reaches the two callbacks below, which take no action.
                    apiService.sendNotification(new Sender(data, token.getToken())).enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {
                        }
                    });
                }
            }

            // A cancelled read sends nothing.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
