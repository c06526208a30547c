/*
 * Shows a read-only view of one placed prescription order, which arrives in the launching Intent
 * under "orderprescriptiondetails". onCreate binds the layout's views, copies the Prescription's
 * fields into them, loads its image with Picasso and wires two taps. The back button only finishes
 * the activity, and a tap on the image opens PhotoDetailsActivity with the image URL. The
 * Prescription kept in the field is what the image click listener reads later, so onCreate sets it
 * before any tap can happen.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrescriptionDetailsAfterOrder extends AppCompatActivity {

    public TextView userNameView;
    public TextView phoneView;
    public TextView addressView;
    public TextView noteView;
    public ImageView prescriptionImageView;

    public TextView deliveryDateView;

    public TextView medicineView;
    public TextView totalAmountView;
    public TextView bkashNoView;
    public TextView transactionNoView;
    public Prescription prescription;

    /**
     * The Firestore instance returned here is discarded and no field keeps it; nothing else in
     * this class queries Firestore.
     */
    public PrescriptionDetailsAfterOrder() {
        FirebaseFirestore.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_details_after_order);

        userNameView = findViewById(R.id.prescription_user_name);
        phoneView = findViewById(R.id.prescription_phone);
        addressView = findViewById(R.id.prescription_address);
        noteView = findViewById(R.id.prescription_note);
        prescriptionImageView = findViewById(R.id.prescription_image);
        ProgressBar progressBar = findViewById(R.id.progress_circular);
        deliveryDateView = findViewById(R.id.prescription_delivery_date);
        medicineView = findViewById(R.id.medicine_no);
        totalAmountView = findViewById(R.id.total_amount);
        bkashNoView = findViewById(R.id.bkash_no);
        transactionNoView = findViewById(R.id.transaction_no);

        Intent intent = getIntent();

        // If the extra is absent, prescription stays null and every view keeps the text its layout
        // gives it.
        prescription = intent.getParcelableExtra("orderprescriptiondetails");
        if (prescription != null) {
            userNameView.setText(prescription.getName());
            // "+88" is put in front of whatever the model holds, so a phone of "01712345678"
            // displays as "+8801712345678".
            phoneView.setText("+88" + prescription.getPhone());

            addressView.setText(prescription.getAddress());

            // Concatenating with "" turns the medicine value into a String before it reaches
            // setText.
            medicineView.setText("" + prescription.getMedicine());
            bkashNoView.setText(prescription.getDeliveryPhone());
            // The amount is shown with a fixed suffix, so an amount of 250 appears as "250 (charge
            // inc.)".
            totalAmountView.setText(prescription.getAmount() + " (charge inc.)");
            transactionNoView.setText(prescription.getBkashTransactionId());

            // A null note leaves the layout's default text in place rather than showing "null".
            if (prescription.getNote() != null) {
                noteView.setText(prescription.getNote());
            }
            // The placeholder drawable stays visible until Picasso finishes loading, and it
            // remains if the load fails.
            Picasso.get().load(prescription.getPrescriptionimage()).placeholder(this.getResources().getDrawable(R.drawable.ic_prescription)).into(prescriptionImageView);

            if (prescription.getPrescriptionDelivered() != null) {
                Date prescriptionTime = prescription.getPrescriptionDelivered();
                Long prescriptionTimeMilli = prescriptionTime.getTime();
                // The pattern gives the full month name and a two-digit day, formatted in the
                // device's default locale.
                String formatedTime = new SimpleDateFormat("MMMM dd, yyyy").format(prescriptionTimeMilli);
                deliveryDateView.setText(formatedTime);
            }

        }

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prescriptionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when an image URL exists, so a tap on the placeholder
                // alone does nothing.
                if (prescription.getPrescriptionimage() != null) {
                    Intent intent = new Intent(PrescriptionDetailsAfterOrder.this, PhotoDetailsActivity.class);
                    intent.putExtra("imageurl", prescription.getPrescriptionimage());
                    startActivity(intent);
                }
            }
        });

    }
}
