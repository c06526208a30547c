package app.clicks;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.adapters.DeliveryQueueAdapter;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Runs after a delivery-queue delete succeeds; stops the refresh spinner, drops the item from the
 * local list and refreshes.
 */
public class DeliveryQueueDeleteListener implements OnSuccessListener<Void> {
    public final DeliveryQueueAdapter.DeleteCallback callback;

    public DeliveryQueueDeleteListener(DeliveryQueueAdapter.DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        DeliveryQueueAdapter.getRefreshLayout(callback.middle.inner.adapter).setRefreshing(false);
        // Removal is by object, not index, so it does not depend on the row's position.
        DeliveryQueueAdapter.getPrescriptions(callback.middle.inner.adapter).remove(callback.middle.inner.item);
        callback.middle.inner.adapter.notifyDataSetChanged();
        Toast.makeText(DeliveryQueueAdapter.getContext(callback.middle.inner.adapter), "AllOrderDelivery completed", Toast.LENGTH_SHORT).show();
    }
}
