package app.pharmacy;

import com.torvibex.beanibazarhelpline.adapters.DeliveredAdapterUser;
import com.torvibex.beanibazarhelpline.pharmacy.CompletedOrderItemHandler;
import com.torvibex.beanibazarhelpline.pharmacy.CompletedOrdersActivity;

/**
 * Forwards clicks on a completed-order row to the activity's handler, passing the row position
 * unchanged.
 */
public class CompletedOrderClickListener implements DeliveredAdapterUser.OnItemPrescriptionClickListener {
    public final CompletedOrderItemHandler itemHandler;

    public CompletedOrderClickListener(CompletedOrderItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    @Override
    public void prescriptionItem(int pos) {
        CompletedOrdersActivity.onPrescriptionClick(itemHandler.activity, pos);
    }
}
