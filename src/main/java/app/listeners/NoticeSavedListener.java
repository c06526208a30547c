/*
 * Completes the notice save flow once the write succeeds. It sends a notification for the notice,
 * hides the progress bar and shows a success snackbar. The snackbar's text depends on whether an
 * offer document id is set. A FinishOnDismissCallback holding this listener closes the activity
 * when the snackbar goes away.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditNotices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class NoticeSavedListener implements OnSuccessListener<Void> {

    public final AddEditNotices activity;
    public final String noticeId;

    public NoticeSavedListener(AddEditNotices activity, String noticeId) {
        this.activity = activity;
        this.noticeId = noticeId;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // Send new notice notification
        activity.sendNewNoticeNotification(activity.notice.getUserName(), noticeId);
        activity.progressBar.setVisibility(View.GONE);

        // Notify that the notice has been created or edited
        Snackbar bar = null;
        // A null offerDocId is treated as a new notice, so the text reads Created, while any id
        // gives Edited. Both branches assign bar, so it is never null when addCallback runs.
        if (activity.offerDocId == null) {
            bar = Snacky.builder()
                    .setActivity(activity)
                    .setText("Notice Created Successfully")
                    .setBackgroundColor(activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        } else {
            bar = Snacky.builder()
                    .setActivity(activity)
                    .setText("Notice Edited Successfully")
                    .setBackgroundColor(activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }

        // Finish activity when snackbar is dismissed
        bar.addCallback(new FinishOnDismissCallback(this));
        bar.show();
    }
}
