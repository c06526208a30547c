/*
 * Minus button handler on the item details screen: it lowers the item's quantity by one and shows
 * the new value, keeping it at least 1.
 */
package app.sydera;

import android.view.View;

import com.torvibex.beanibazarhelpline.sydera.SydeRaItemDetailsActivity;

public class DecrementQuantityListener
        implements View.OnClickListener {
    public final SydeRaItemDetailsActivity activity;

    public DecrementQuantityListener(SydeRaItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sydeRa.getQty() > 1) {
            activity.sydeRa.setQty(activity.sydeRa.getQty() - 1);
            activity.quantityView.setText("" + activity.sydeRa.getQty());
        } else if (activity.sydeRa.getQty() <= 1) {
            activity.sydeRa.setQty(1);
            activity.quantityView.setText("" + activity.sydeRa.getQty());
        }
    }
}
