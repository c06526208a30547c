/*
 * After a helpline is stored, hides the activity's progress bar and shows a success snackbar.
 * HelplineCreatedCallback finishes the activity only when that snackbar goes away.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class HelplineCreatedListener implements OnSuccessListener<Void> {
    public final HelplineImageUploadListener owner;

    public HelplineCreatedListener(HelplineImageUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Both the progress bar and the activity come from the HelplineImageUploadListener owner,
        // so this listener keeps no activity of its own.
        owner.activity.mprogressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder().setActivity(owner.activity)
                .setText("Helpline Created Successfully")
                .setBackgroundColor(owner.activity.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();
        snackbar.addCallback(new HelplineCreatedCallback(this));
        snackbar.show();
    }
}
