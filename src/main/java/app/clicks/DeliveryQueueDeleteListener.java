/*
 * Success callback for a Void task tied to one prescription in a delivery queue adapter. It
 * switches off the adapter's refresh spinner, drops that prescription from the adapter's
 * prescriptions, redraws the list and shows a short completed toast.
 */
package app.clicks;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.adapters.DeliveryQueueAdapter;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnSuccessListener;

public class DeliveryQueueDeleteListener implements OnSuccessListener<Void> {
    public final DeliveryQueueAdapter adapter;
    public final Prescription item;

    public DeliveryQueueDeleteListener(DeliveryQueueAdapter adapter, Prescription item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSuccess(Void aVoid) {
        DeliveryQueueAdapter.getRefreshLayout(adapter).setRefreshing(false);
        DeliveryQueueAdapter.getPrescriptions(adapter).remove(item);
        // The whole list is redrawn, so the removed prescription's index is never needed.
        adapter.notifyDataSetChanged();
        Toast.makeText(DeliveryQueueAdapter.getContext(adapter), "AllOrderDelivery completed", Toast.LENGTH_SHORT).show();
    }
}
