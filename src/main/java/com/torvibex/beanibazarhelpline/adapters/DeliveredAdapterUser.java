/*
 * Lists a user's delivered prescriptions, and each row shows the name, the delivery date, an image
 * loaded by Picasso and a delete button. A delete runs as a chain of static listener classes.
 * DeleteClickListener opens a confirmation dialog, and DeleteConfirmListener then starts the
 * Firestore delete of the item's document in "prescriptions". DeleteSuccessListener or
 * DeleteFailureListener then stops the refresh spinner and shows a toast. Each listener holds the
 * one before it, so the last step reaches the adapter's context, list and refresh layout through
 * that chain. The item is taken out of the shared list and the list redrawn only when the delete
 * succeeds.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeliveredAdapterUser extends RecyclerView.Adapter<DeliveredAdapterUser.DeliveredUserViewHolder> {

    public interface OnItemPrescriptionClickListener{
        void prescriptionItem(int position);
    }

    public OnItemPrescriptionClickListener itemClickListener;
    public List<Prescription> prescriptions;
    /**
     * Used for the image placeholder, the confirmation dialog and the toasts; AlertDialog needs a
     * context that can show a window, such as an Activity.
     */
    public Context context;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * The spinner is turned on while a delete is in flight and turned off when it ends, whether it
     * succeeds or fails.
     */
    public SwipeRefreshLayout refreshLayout;

    public DeliveredAdapterUser(List<Prescription> prescriptions, Context context,
                                OnItemPrescriptionClickListener itemClickListener,
                                SwipeRefreshLayout refreshLayout) {
        this.prescriptions = prescriptions;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveredUserViewHolder holder, int position) {

       Prescription prescription = prescriptions.get(position);

       holder.nameText.setText(prescription.getName());

       Date date = prescription.getPrescriptionDelivered();
       // The date is written in the default locale with a two-digit day, so day 5 of March becomes
       // "March 05, " followed by the four-digit year.
       String strDate = new SimpleDateFormat("MMMM dd, yyyy").format(date);
       holder.addressText.setText("Delivered on " +  strDate);

       // Picasso shows the prescription icon until the remote image arrives. Binding a new URL
       // into a recycled ImageView replaces that view's earlier request.
       Picasso.get().load(prescription.getPrescriptionimage())
               .placeholder(context.getResources().getDrawable(R.drawable.ic_prescription))
               .into(holder.imageView);

       // Visibility is set on every bind because the same row layout is used elsewhere with the
       // delete button's visibility handled differently.
       holder.deleteButton.setVisibility(View.VISIBLE);
       // The position is captured at bind time, but the item itself is what gets removed from the
       // list once the delete succeeds.
       holder.deleteButton.setOnClickListener(new DeleteClickListener(this, prescription, position));

    }

    /**
     * Static nested class, so it holds the adapter through an explicit field rather than an
     * implicit outer reference. The whole delete chain reaches the adapter through this field.
     */
    private static class DeleteClickListener implements View.OnClickListener {

        final DeliveredAdapterUser adapter;
        final Prescription prescription;
        final int position;

        DeleteClickListener(DeliveredAdapterUser adapter, Prescription prescription, int position) {
            this.adapter = adapter;
            this.prescription = prescription;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Nothing changes until the user picks Delete; Cancel only closes the dialog.
            new AlertDialog.Builder(adapter.context)
                    .setTitle("Delete completed order")
                    .setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Delete", new DeleteConfirmListener(this))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create()
                    .show();

        }

        /**
         * Holds the DeleteClickListener that created it, so the result listeners can reach the
         * adapter and the prescription through deleteClickListener.
         */
        private static class DeleteConfirmListener implements DialogInterface.OnClickListener {

            final DeleteClickListener deleteClickListener;

            DeleteConfirmListener(DeleteClickListener deleteClickListener) {
                this.deleteClickListener = deleteClickListener;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The spinner starts before the request is sent. Both result listeners below turn
                // it off, so it never stays on after the task ends.
                deleteClickListener.adapter.refreshLayout.setRefreshing(true);

                // The item's stored document id picks which document in "prescriptions" is
                // deleted.
                deleteClickListener.adapter.firestore.collection("prescriptions")
                        .document(deleteClickListener.prescription.getDocumentid())
                        .delete()
                        .addOnSuccessListener(new DeleteSuccessListener(this))
                        .addOnFailureListener(new DeleteFailureListener(this));

            }

            /**
             * Firestore task listeners added without an executor run on the main thread, so
             * updating views and the adapter here is allowed.
             */
            private static class DeleteSuccessListener implements OnSuccessListener<Void> {

                final DeleteConfirmListener confirmListener;

                DeleteSuccessListener(DeleteConfirmListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onSuccess(Void aVoid) {
                    confirmListener.deleteClickListener.adapter.refreshLayout.setRefreshing(false);

                    Toast.makeText(
                            confirmListener.deleteClickListener.adapter.context,
                            "AllOrderDelivery deleted",
                            Toast.LENGTH_SHORT)
                    .show();

                    // Removes the item by object rather than by index, so the first element equal
                    // to it is removed even if the list has shifted since bind. If the item is no
                    // longer there, the list is left as it was.
                    confirmListener.deleteClickListener.adapter.prescriptions.remove(confirmListener.deleteClickListener.prescription);
                    // notifyDataSetChanged rebinds every visible row. That gives each row a fresh
                    // DeleteClickListener with its current position.
                    confirmListener.deleteClickListener.adapter.notifyDataSetChanged();
                }
            }

            private static class DeleteFailureListener implements OnFailureListener {

                final DeleteConfirmListener confirmListener;

                DeleteFailureListener(DeleteConfirmListener confirmListener) {
                    this.confirmListener = confirmListener;
                }

                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed delete leaves the list untouched; only the spinner is reset and a
                    // toast shown.
                    confirmListener.deleteClickListener.adapter.refreshLayout.setRefreshing(false);
                    Toast.makeText(
                            confirmListener.deleteClickListener.adapter.context,
                            "Failed to delete",
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @NonNull
    @Override
    public DeliveredUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = AppUtils.inflate(parent,
                R.layout.delivery_completed_row_item,
                parent,
                false);
      return new DeliveredUserViewHolder(view);
    }

    /**
     * Inner class, so the row tap handler can reach the adapter's itemClickListener.
     */
    public class DeliveredUserViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView addressText;
        public ImageView imageView;
        public ImageView deleteButton;

        public DeliveredUserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.prescription_item_name);
            addressText = itemView.findViewById(R.id.prescription_item_address);
            imageView = itemView.findViewById(R.id.prescription_item_image);
            deleteButton = itemView.findViewById(R.id.prescription_item_button);


            // The position is read when the row is clicked. NO_POSITION, returned while a layout
            // update is pending, is ignored, so the listener only ever gets a valid index.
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
