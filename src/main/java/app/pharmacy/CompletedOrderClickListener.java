/*
 * Forwards a prescription tap from the delivered-orders adapter to CompletedOrdersActivity's
 * static onPrescriptionClick, passing the held activity and the tapped position unchanged.
 */
package app.pharmacy;

import com.torvibex.beanibazarhelpline.adapters.DeliveredAdapterUser;
import com.torvibex.beanibazarhelpline.pharmacy.CompletedOrdersActivity;

public class CompletedOrderClickListener implements DeliveredAdapterUser.OnItemPrescriptionClickListener {
    public final CompletedOrdersActivity activity;

    public CompletedOrderClickListener(CompletedOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prescriptionItem(int pos) {
        CompletedOrdersActivity.onPrescriptionClick(activity, pos);
    }
}
