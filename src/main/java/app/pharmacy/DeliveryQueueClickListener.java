/*
 * Opens PrescriptionDetailsAfterOrder for a tapped delivery-queue row, looking the prescription up
 * in the activity's prescriptions list by adapter position and passing it as an intent extra.
 */
package app.pharmacy;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.adapters.DeliveryQueueAdapter;
import com.torvibex.beanibazarhelpline.pharmacy.DeliveryQueueActivity;
import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionDetailsAfterOrder;

public class DeliveryQueueClickListener implements DeliveryQueueAdapter.OnItemPrescriptionClickListener{
    public final DeliveryQueueActivity activity;

    public DeliveryQueueClickListener(DeliveryQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prescriptionItem(int pos) {
        Intent intent = new Intent(activity, PrescriptionDetailsAfterOrder.class);
        // pos is used as an index into activity.prescriptions, so that list must still hold the
        // row the adapter showed when it was tapped.
        intent.putExtra("orderprescriptiondetails", activity.prescriptions.get(pos));
        activity.startActivity(intent);
    }
}
