/*
 * Shows prescriptions that are waiting for delivery, with name, address and amount, plus a button
 * that marks one as delivered in Firestore. Pressing the button runs three writes in a row, and
 * each one starts only after the previous one succeeds. First, the prescription, flagged as
 * delivered with the current time, is copied into "completedPrescriptionOrders" under the same
 * document id. Next, the original in "prescriptions" has its two delivered fields updated. Last, a
 * history entry is added under the owning user's "myhistory", and DeliveryQueueDeleteListener,
 * given this adapter and the item, handles that write's success. Static accessors return the
 * adapter's refresh layout, list and context when given the adapter.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicks.DeliveryQueueDeleteListener;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.model.History;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import app.common.util.helpers.AppUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryQueueAdapter extends RecyclerView.Adapter<DeliveryQueueAdapter.QueueViewHolder> {
    public OnItemPrescriptionClickListener itemClickListener;

    public interface OnItemPrescriptionClickListener{
        void prescriptionItem(int position);
    }


    public List<com.torvibex.beanibazarhelpline.model.Prescription> prescriptions ;
    public FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public Context context;
    public SwipeRefreshLayout refreshLayout;

    public DeliveryQueueAdapter(List<com.torvibex.beanibazarhelpline.model.Prescription> prescriptions,
                                Context context,
                                SwipeRefreshLayout refreshLayout,
                                OnItemPrescriptionClickListener itemClickListener) {
        this.prescriptions = prescriptions;
        this.context = context;
        this.refreshLayout = refreshLayout;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Static accessor that takes the adapter as its argument and returns the adapter's own field,
     * the same object the adapter uses.
     */
    public static SwipeRefreshLayout getRefreshLayout(DeliveryQueueAdapter adapter) {
        return adapter.refreshLayout;
    }

    /**
     * Declared with the raw List type, so callers get elements back as Object with no type
     * checking.
     */
    public static List getPrescriptions(DeliveryQueueAdapter adapter) {
        return adapter.prescriptions;
    }

    public static Context getContext(DeliveryQueueAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull QueueViewHolder holder, int position) {
        final com.torvibex.beanibazarhelpline.model.Prescription prescription = prescriptions.get(position);

        holder.nameText.setText(prescription.getName());
        holder.addressText.setText(prescription.getAddress());
        holder.amountText.setText(prescription.getAmount());
        // A new listener is set on every bind, replacing the one left by the row's previous item.
        holder.deliveryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is turned on before the first write. The failure branch below turns
                // it off again.
                refreshLayout.setRefreshing(true);

                final com.torvibex.beanibazarhelpline.model.Prescription deliveredPrescription = prescriptions.get(position);

                // These setters change the object held in the shared list itself, so the local
                // item carries the delivered flag and time before any write has finished.
                deliveredPrescription.setDelivered(true);
                deliveredPrescription.setPrescriptionDelivered(new Date());

                // set() writes the whole object under the original document id. The completed copy
                // therefore shares the original's id, and writing it again overwrites that
                // document rather than adding a second one.
                firestore.collection("completedPrescriptionOrders")
                        .document(deliveredPrescription.getDocumentid())
                        .set(deliveredPrescription)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // If the copy fails, the chain stops here: the spinner is reset
                                // and nothing else is written.
                                if (!task.isSuccessful()) {
                                    refreshLayout.setRefreshing(false);
                                    Toast.makeText(context, "Failed to add", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // update() changes only these two fields and leaves the rest of
                                // the original document as it was. The timestamp is taken again
                                // here, so it can differ slightly from the one stored in the
                                // completed copy.
                                Map<String, Object> update = new HashMap<>();

                                update.put("delivered", true);
                                update.put("prescriptionDelivered", new Date());

                                firestore.collection("prescriptions")
                                        .document(prescription.getDocumentid())
                                        .update(update)
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void aVoid) {
                                                History history = new History();
                                                history.setName("Delivery completed. Thank you");
                                                history.setHistorycreate(new Date());
                                                // The final listener receives the adapter and the
                                                // prescription captured at bind time.
                                                firestore.collection("users")
                                                        .document(prescription.getUserid())
                                                        .collection("myhistory")
                                                        .document()
                                                        .set(history)
                                                        .addOnSuccessListener(new DeliveryQueueDeleteListener(DeliveryQueueAdapter.this, prescription));
                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                Toast.makeText(context, "Failed to add", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                            }
                        });

            }
        });

    }

    @NonNull
    @Override
    public QueueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent, R.layout.delivery_queue_row_item, parent, false);
        return new QueueViewHolder(view);
    }

    /**
     * Inner class, so the row tap handler can reach the adapter's itemClickListener.
     */
    public class QueueViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView addressText;
        public Button deliveryButton;
        public TextView amountText;

        public QueueViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.prescription_total_text);
            addressText = itemView.findViewById(R.id.prescription_total_text_address);
            deliveryButton = itemView.findViewById(R.id.delivery_btn);
            Button cancelButton = itemView.findViewById(R.id.cancel_btn);
            amountText = itemView.findViewById(R.id.prescription_item_amount);

            // The position is read when the row is clicked. NO_POSITION, returned while a layout
            // update is pending, is ignored.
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
