/*
 * After a helpline edit is saved, hides the progress bar and shows a short success snackbar;
 * dismissing that snackbar runs a NoticeEditFinishCallback built from this listener, which
 * finishes the activity.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class HelplineEditSuccessListener implements OnSuccessListener<Void> {
    public final AddEditServiceActivity activity;
    public HelplineEditSuccessListener(AddEditServiceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void aVoid) {
        activity.mprogressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(activity)
                .setText("Helpline Edited Successfully")
                .setBackgroundColor(activity.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();
        // Added before show so the dismissal is delivered; the callback reaches the activity
        // through this listener's activity field.
        snackbar.addCallback(new NoticeEditFinishCallback(this));
        snackbar.show();
    }
}
