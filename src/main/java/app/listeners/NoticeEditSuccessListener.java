/*
 * Last step of a notice save: once the user's copy is written, hides the progress bar and shows a
 * short success snackbar whose dismissal, through NoticeEditDismissCallback, closes the screen.
 * The activity is reached through the owning NoticeSaveListener.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class NoticeEditSuccessListener implements OnSuccessListener<Void> {
    public final NoticeSaveListener owner;
    public NoticeEditSuccessListener(NoticeSaveListener eventSaveListener){
        this.owner = eventSaveListener;
    }

    @Override
    public void onSuccess(Void aVoid2) {
        owner.activity.progressBar.setVisibility(View.GONE);
        Snackbar snackbar = Snacky.builder()
                .setActivity(owner.activity)
                .setText("Notice Edited Successfully")
                .setBackgroundColor(owner.activity.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();
        // Registered before show so the dismissal that finishes the activity is not missed.
        snackbar.addCallback(new NoticeEditDismissCallback(this));
        snackbar.show();

    }

}
