/*
 * Success callback for a Void task tied to one prescription in a delivery updates adapter. It
 * stops the adapter's refresh spinner and shows the deleted toast first, then removes that
 * prescription from the adapter's prescriptions and redraws the whole list.
 */
package app.clicks;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.adapters.DeliveryUpdatesAdapter;
import com.torvibex.beanibazarhelpline.model.Prescription;
import com.google.android.gms.tasks.OnSuccessListener;

public class DeliveryUpdatesDeleteListener implements OnSuccessListener<Void> {
    public final DeliveryUpdatesAdapter adapter;
    public final Prescription item;

    public DeliveryUpdatesDeleteListener(DeliveryUpdatesAdapter adapter, Prescription item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSuccess(Void aVoid) {
        adapter.refreshLayout.setRefreshing(false);
        Toast.makeText(adapter.context, "AllOrderDelivery deleted", Toast.LENGTH_SHORT).show();
        DeliveryUpdatesAdapter.getPrescriptions(adapter).remove(item);
        adapter.notifyDataSetChanged();
    }
}
