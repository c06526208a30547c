/*
 * Binds Prescription objects to rows that show a name, an address, the prescription photo and a
 * decline button. Declining deletes the prescription's Firestore document and turns on the
 * SwipeRefreshLayout spinner given by the hosting screen. On success the adapter and the declined
 * item go to PrescriptionDeclineSuccessListener, and on failure the spinner is stopped and a toast
 * is shown. Row taps go to an optional OnItemPrescriptionClickListener with the row's current
 * adapter position. The list is held by reference in a public field, so the owner and anything
 * given the adapter work on the same list.
 */
package com.torvibex.beanibazarhelpline.pharmacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;
import app.pharmacy.PrescriptionDeclineSuccessListener;

import java.util.List;

/**
 * New prescriptions for the pharmacy: a tap opens one, the row's button declines (deletes) it.
 */
public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.PrescriptionViewHolder> {

    public interface OnItemPrescriptionClickListener {
        /**
         * Receives only the position, so the handler must look the item up in the same list it
         * gave the adapter.
         */
        void prescriptionItem(int position);
    }

    public List<Prescription> prescriptions;
    public Context context;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null until setOnItemPrescriptionListener is called; taps made before that are ignored.
     */
    public OnItemPrescriptionClickListener itemClickListener;

    public PrescriptionAdapter(List<Prescription> prescriptions, Context context, SwipeRefreshLayout refreshLayout) {
        this.prescriptions = prescriptions;
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    public void setOnItemPrescriptionListener(OnItemPrescriptionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PrescriptionViewHolder holder, int position) {
        // The row's Prescription object is read once here and captured by the decline lambda
        // below.
        Prescription prescription = prescriptions.get(position);
        holder.nameText.setText(prescription.getName());
        holder.addressText.setText(prescription.getAddress());
        // Rows are recycled, so the image is reloaded on every bind; Picasso cancels any earlier
        // request into the same ImageView, so a reused row does not end up with a previous item's
        // photo.
        Picasso.get().load(prescription.getPrescriptionimage())
                .placeholder(context.getResources().getDrawable(R.drawable.ic_prescription))
                .into(holder.imageView);
        // Set on each bind because a recycled row keeps whatever visibility it had before.
        holder.declineButton.setVisibility(View.VISIBLE);
        // The lambda captures the bound Prescription, not the position, so it deletes the item
        // that was shown even if the list shifts later.
        holder.declineButton.setOnClickListener(v -> {
            refreshLayout.setRefreshing(true);
            // In the code shown, only the failure listener stops the spinner; the success path is
            // handed to PrescriptionDeclineSuccessListener.
            FirebaseFirestore.getInstance().collection("prescriptions").document(prescription.getDocumentid()).delete()
                    .addOnSuccessListener(new PrescriptionDeclineSuccessListener(this, prescription))
                    .addOnFailureListener(e -> {
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(context, "Failed to decline", Toast.LENGTH_SHORT).show();
                    });
        });
    }

    @NonNull
    @Override
    public PrescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.delivery_completed_row_item, parent, false);
        return new PrescriptionViewHolder(view);
    }

    public class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, addressText;
        public ImageView imageView, declineButton;

        public PrescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.prescription_item_name);
            addressText = itemView.findViewById(R.id.prescription_item_address);
            imageView = itemView.findViewById(R.id.prescription_item_image);
            declineButton = itemView.findViewById(R.id.prescription_item_button);
            itemView.setOnClickListener(v -> {
                // getAdapterPosition() gives the current position, which can differ from the bound
                // one after inserts or removals. It is NO_POSITION while the row is being removed
                // or not yet laid out, and such taps are dropped.
                int position = getAdapterPosition();
                if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                    itemClickListener.prescriptionItem(position);
                }
            });
        }
    }
}
