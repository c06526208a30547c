package app.pharmacy;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.adapters.DeliveryQueueAdapter;
import com.torvibex.beanibazarhelpline.pharmacy.DeliveryQueueItemHandler;
import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionDetailsAfterOrder;

/**
 * Opens the after-order details for the clicked queue row.
 */
public class DeliveryQueueClickListener implements DeliveryQueueAdapter.OnItemPrescriptionClickListener{
    public final DeliveryQueueItemHandler itemHandler;

    public DeliveryQueueClickListener(DeliveryQueueItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    @Override
    public void prescriptionItem(int pos) {
        Intent intent = new Intent(itemHandler.activity, PrescriptionDetailsAfterOrder.class);
        // The position must still be valid in prescriptions; a list changed after binding can
        // throw or open the wrong order.
        intent.putExtra("orderprescriptiondetails", itemHandler.activity.prescriptions.get(pos));
        itemHandler.activity.startActivity(intent);
    }
}
