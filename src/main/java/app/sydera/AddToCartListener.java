/*
 * Add-to-cart button handler: it appends the item details screen's current sydeRa object to
 * SydeRaActivity's static cart list and confirms with a toast.
 */
package app.sydera;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity;
import com.torvibex.beanibazarhelpline.sydera.SydeRaItemDetailsActivity;

public class AddToCartListener
        implements View.OnClickListener {
    public final SydeRaItemDetailsActivity activity;

    public AddToCartListener(SydeRaItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no item loaded the tap does nothing, not even the toast.
        if (activity.sydeRa != null) {
            SydeRaActivity.sydeRaCartItems.add(activity.sydeRa);
            Toast.makeText(activity, "Item added to the cart", Toast.LENGTH_SHORT).show();
        }
    }
}
