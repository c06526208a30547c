package app.pharmacy;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionDeclineHandler;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Finishes a decline: it stops the refresh spinner, tells the user, and drops the prescription
 * from the adapter's list.
 */
public class PrescriptionDeclineSuccessListener
        implements OnSuccessListener {
    public final PrescriptionDeclineHandler holder;


    public PrescriptionDeclineSuccessListener(PrescriptionDeclineHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object o) {
        holder.bindingHandler.viewHolderListener.adapter.refreshLayout.setRefreshing(false);
        Toast.makeText(holder.bindingHandler.viewHolderListener.adapter.context, "Prescription declined", Toast.LENGTH_SHORT).show();
        // remove relies on the prescription's equals. If no match is found, the list stays
        // unchanged but the toast has already shown.
        holder.bindingHandler.viewHolderListener.adapter.prescriptions.remove(holder.bindingHandler.viewHolderListener.prescription);
        // A full refresh is needed because no position is known.
        holder.bindingHandler.viewHolderListener.adapter.notifyDataSetChanged();
    }
}
