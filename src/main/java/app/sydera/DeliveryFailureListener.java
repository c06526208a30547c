/*
 * Failure handler for a delivery write started from SydeRaDeliveryPageActivity: it hides the
 * progress bar and shows an error snackbar. Unlike the other failure handlers here, it leaves the
 * activity open after the snackbar.
 */
package app.sydera;

import android.view.View;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.sydera.SydeRaDeliveryPageActivity;
import com.google.android.gms.tasks.OnFailureListener;

import de.mateware.snacky.Snacky;

public class DeliveryFailureListener implements OnFailureListener {
    public final SydeRaDeliveryPageActivity activity;

    public DeliveryFailureListener(SydeRaDeliveryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.progressBar.setVisibility(View.GONE);
        de.mateware.snacky.Snacky.builder().setActivity(activity).setText("Failed to add delivery").setBackgroundColor(activity.getResources().getColor(R.color.business_color)).setDuration(-1).error().show();
    }
}
