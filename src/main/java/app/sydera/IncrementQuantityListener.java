/*
 * Plus button handler on the item details screen: it raises sydeRa's quantity by one and shows the
 * new value, with no upper limit; e.g. 3 becomes 4.
 */
package app.sydera;

import android.view.View;

import com.torvibex.beanibazarhelpline.sydera.SydeRaItemDetailsActivity;

public class IncrementQuantityListener
        implements View.OnClickListener {
    public final SydeRaItemDetailsActivity activity;

    public IncrementQuantityListener(SydeRaItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sydeRa.setQty(activity.sydeRa.getQty() + 1);
        activity.quantityView.setText("" + activity.sydeRa.getQty());
    }
}
