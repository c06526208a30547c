/*
 * Last step of a successful fenleDor save: hides the progress bar of the activity held by the
 * owning save listener and shows an indefinite success snackbar.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class FenleDorEditSuccessListener implements OnSuccessListener<Void> {
    public final FenleDorSaveListener owner;

    public FenleDorEditSuccessListener(FenleDorSaveListener fenleDorSaveListener) {
        owner = fenleDorSaveListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.circular.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(owner.circular)
                .setText("FenleDor Edited Successfully")
                .setBackgroundColor(owner.circular.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_INDEFINITE)
                .success();
        // The dismiss callback walks back through this listener, then its owner, to the activity
        // and finishes it once the snackbar goes away.
        snackbar.addCallback(new FenleDorEditDismissCallback(this));
        snackbar.show();
    }
}
