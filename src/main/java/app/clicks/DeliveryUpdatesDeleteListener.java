package app.clicks;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.adapters.DeliveryUpdatesAdapter;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Runs after a delivery-updates delete succeeds; stops the refresh spinner, confirms, then drops
 * the item and refreshes.
 */
public class DeliveryUpdatesDeleteListener implements OnSuccessListener<Void> {
    public final DeliveryUpdatesAdapter.DeleteCallback callback;

    public DeliveryUpdatesDeleteListener(DeliveryUpdatesAdapter.DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        callback.middle.inner.adapter.refreshLayout.setRefreshing(false);
        Toast.makeText(callback.middle.inner.adapter.context, "AllOrderDelivery deleted", Toast.LENGTH_SHORT).show();
        // Removal is by object, not index, so it does not depend on the row's position.
        DeliveryUpdatesAdapter.getPrescriptions(callback.middle.inner.adapter).remove(callback.middle.inner.item);
        callback.middle.inner.adapter.notifyDataSetChanged();
    }
}
