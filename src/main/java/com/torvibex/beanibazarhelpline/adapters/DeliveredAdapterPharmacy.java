/*
 * Shows each delivered prescription in a read-only row for the pharmacy side: the name, the
 * delivery date written out as text, and the amount, with the row's image hidden. The list passed
 * in is held by reference, so getItemCount and onBindViewHolder read it live, and the owner must
 * call a notify method before any change to it shows. Row taps are handed to the supplied listener
 * as adapter positions, which index into that same list.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.firebase.firestore.FirebaseFirestore;

import app.common.util.helpers.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeliveredAdapterPharmacy extends RecyclerView.Adapter<DeliveredAdapterPharmacy.DeliveredPharmacyViewHolder> {

    public OnItemPrescriptionClickListener itemClickListener;

    /**
     * Backing list shared with the caller; the positions given to the click listener index into
     * it.
     */
    public List<Prescription> prescriptions;

    public interface OnItemPrescriptionClickListener{
        void prescriptionItem(int position);
    }

    public DeliveredAdapterPharmacy(List<Prescription> prescriptions, Context context,
                                    OnItemPrescriptionClickListener itemClickListener) {
        FirebaseFirestore.getInstance();
        this.prescriptions = prescriptions;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveredPharmacyViewHolder holder, int position) {
        Prescription prescription = prescriptions.get(position);
        holder.nameText.setText(prescription.getName());

        Date date = prescription.getPrescriptionDelivered();
       // The pattern spells out the month in the device's default locale and pads the day to two
       // digits, so day 5 of March becomes "March 05, " followed by the four-digit year.
       String strDate = new SimpleDateFormat("MMMM dd, yyyy").format(date);
       holder.addressText.setText("Delivered on " +  strDate);

       // The same row layout is also used for the user's delivered list, where the image is shown;
       // here the image is hidden and the amount is shown instead.
       holder.imageView.setVisibility(View.GONE);

       // Visibility is set on every bind because a recycled row keeps whatever state its previous
       // bind left.
       holder.amountText.setVisibility(View.VISIBLE);
       holder.amountText.setText(prescription.getAmount());
    }

    @NonNull
    @Override
    public DeliveredPharmacyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.delivery_completed_row_item, parent, false);
        return new DeliveredPharmacyViewHolder(view);
    }

    /**
     * Inner (non-static) class, so the row's click handler can read the adapter's
     * itemClickListener.
     */
    public class DeliveredPharmacyViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView addressText;
        public ImageView imageView;
        public TextView amountText;

        public DeliveredPharmacyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.prescription_item_name);
            addressText = itemView.findViewById(R.id.prescription_item_address);
            imageView = itemView.findViewById(R.id.prescription_item_image);
            ImageView deleteButton = itemView.findViewById(R.id.prescription_item_button);
            amountText = itemView.findViewById(R.id.prescription_item_amount);


            // The position is read when the row is clicked, not when it is bound, so it stays
            // correct after items move. NO_POSITION, which is returned while a layout update is
            // pending, is dropped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener == null) return;
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if(itemClickListener != null){
                        itemClickListener.prescriptionItem(position);
                    }
                }
            });

        }
    }
}
