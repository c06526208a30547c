/*
 * Shows pending prescriptions with their total text and image, and each row has two actions. The
 * delivery button opens PaymentActivity with the row's Prescription as the
 * "passPrescriptionForDelivery" extra, so Prescription is Serializable or Parcelable. The cancel
 * button asks for confirmation and then deletes the item's document in "prescriptions". After that
 * succeeds, it writes a "Prescription deleted" entry under the owning user's "myhistory".
 * DeliveryUpdatesDeleteListener, given this adapter and the item, handles the success of that
 * history write. Static accessors return the adapter's list and Firestore instance when given the
 * adapter.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicks.DeliveryUpdatesDeleteListener;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.History;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.pharmacy.PaymentActivity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.Picasso;

import app.common.util.helpers.AppUtils;

import java.util.Date;
import java.util.List;

public class DeliveryUpdatesAdapter extends RecyclerView.Adapter<DeliveryUpdatesAdapter.UpdatesViewHolder> {

    public List<com.torvibex.beanibazarhelpline.model.Prescription> prescriptions;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public Context context;
    public SwipeRefreshLayout refreshLayout;

    public DeliveryUpdatesAdapter(List<com.torvibex.beanibazarhelpline.model.Prescription> prescriptions,
                                  Context context,
                                  SwipeRefreshLayout refreshLayout) {
        this.prescriptions = prescriptions;
        this.context = context;
        this.refreshLayout = refreshLayout;
    }

    /**
     * Declared with the raw List type, so callers get elements back as Object with no type
     * checking.
     */
    public static List getPrescriptions(DeliveryUpdatesAdapter adapter) {
        return adapter.prescriptions;
    }

    /**
     * Returns the same Firestore instance the adapter itself uses for its writes.
     */
    public static FirebaseFirestore getFirestore(DeliveryUpdatesAdapter adapter) {
        return adapter.firestore;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UpdatesViewHolder holder, int position) {
       final com.torvibex.beanibazarhelpline.model.Prescription prescription = prescriptions.get(position);

       // A single text field from the prescription fills the row; no name or address is shown
       // here.
       holder.totalText.setText(prescription.getTotaltext());

       // Picasso shows the prescription icon until the remote image loads into the recycled
       // ImageView.
       Picasso.get().load(prescription.getPrescriptionimage())
               .placeholder(context.getResources().getDrawable(R.drawable.ic_prescription))
               .into(holder.imageView);

       // Both button listeners are set again on every bind, replacing those left by the row's
       // previous item.
       holder.deliveryButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(context, PaymentActivity.class);
               // The item is looked up with the position captured when the row was bound, not with
               // getAdapterPosition() at click time.
               intent.putExtra("passPrescriptionForDelivery", prescriptions.get(position));
               context.startActivity(intent);

           }
       });

       // Nothing is deleted until the user confirms in the dialog; Cancel only closes it.
       holder.cancelButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               new AlertDialog.Builder(context)
                       .setTitle("Delete completed order")
                       .setMessage("Are you sure you want to delete?")
                       .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {
                               // The failure listener below turns the spinner off; on success, no
                               // listener here turns it off.
                               refreshLayout.setRefreshing(true);
                               // The prescription captured at bind time supplies the document id
                               // to delete.
                               firestore.collection("prescriptions")
                                       .document(prescription.getDocumentid())
                                       .delete()
                                       .addOnSuccessListener(new OnSuccessListener<Void>() {
                                           @Override
                                           public void onSuccess(Void aVoid) {
                                               History history = new History();
                                               history.setName("Prescription deleted");
                                               history.setHistorycreate(new Date());
                                               getFirestore(DeliveryUpdatesAdapter.this)
                                                       .collection("users")
                                                       .document(prescription.getUserid())
                                                       .collection("myhistory")
                                                       .document()
                                                       .set(history)
                                                       .addOnSuccessListener(new DeliveryUpdatesDeleteListener(DeliveryUpdatesAdapter.this, prescription));
                                           }
                                       })
                                       .addOnFailureListener(new OnFailureListener() {
                                           @Override
                                           public void onFailure(@NonNull Exception e) {
                                               // A failed delete leaves the list and the rows
                                               // untouched.
                                               refreshLayout.setRefreshing(false);
                                               Toast.makeText(context, "Failed to delete", Toast.LENGTH_SHORT).show();
                                           }
                                       });

                           }
                       })
                       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {
                               dialogInterface.dismiss();
                           }
                       })
                       .create()
                       .show();

           }
       });
    }

    @NonNull
    @Override
    public UpdatesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view = AppUtils.inflate(parent, R.layout.delivery_updates_single_row, parent, false);
       return new UpdatesViewHolder(view);
    }

    /**
     * Only holds the row's views; this row type sets no tap handler on itemView.
     */
    public class UpdatesViewHolder extends RecyclerView.ViewHolder {

        public TextView totalText;
        public ImageView imageView;
        public Button deliveryButton;
        public Button cancelButton;

        public UpdatesViewHolder(@NonNull View itemView) {
            super(itemView);
            totalText = itemView.findViewById(R.id.prescription_total_text);
            imageView = itemView.findViewById(R.id.prescription_item_image);
            deliveryButton = itemView.findViewById(R.id.delivery_btn);
            cancelButton = itemView.findViewById(R.id.cancel_btn);
        }
    }
}
