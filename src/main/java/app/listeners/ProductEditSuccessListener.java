/*
 * Handles a successful product write. It hides the progress bar, confirms with a toast and closes
 * the product screen, so the form is left as soon as the save is stored.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.google.android.gms.tasks.OnSuccessListener;

public class ProductEditSuccessListener implements OnSuccessListener<Void> {

    public final AddSydeRaProduct activity;

    public ProductEditSuccessListener(AddSydeRaProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Product edited", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
