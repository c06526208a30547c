/*
 * Handles a failed product write on the product screen. It hides the progress bar, shows an error
 * toast and closes the activity, and the exception itself is not read.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.google.android.gms.tasks.OnFailureListener;

public class ProductEditFailureListener implements OnFailureListener {

    public final AddSydeRaProduct activity;

    public ProductEditFailureListener(AddSydeRaProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.progressBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Failed to edit product", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
