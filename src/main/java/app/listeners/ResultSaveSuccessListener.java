package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.ResultSaveStep;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * Runs after a result is saved: sends a notification, hides progress and shows a snackbar that
 * closes the screen.
 */
public class ResultSaveSuccessListener implements OnSuccessListener<Void> {
    public final ResultSaveStep parentFragment;

    public ResultSaveSuccessListener(ResultSaveStep resultSaveStep) {
        parentFragment = resultSaveStep;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The notification is sent before the UI update, using the offer's user name and the new
        // document id.
        parentFragment.parent.activity.sendNewResultNotification(parentFragment.parent.activity.offer.getUserName(), parentFragment.parent.docId);
        parentFragment.parent.activity.progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        // A null offerDocId means the result was created; otherwise it was edited. Only the
        // message text differs.
        if (parentFragment.parent.activity.offerDocId == null) {
            snackbar = Snacky.builder()
                    .setActivity(parentFragment.parent.activity)
                    .setText("Result Created Successfully")
                    .setBackgroundColor(parentFragment.parent.activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .success();
        } else {
            snackbar = Snacky.builder()
                    .setActivity(parentFragment.parent.activity)
                    .setText("Result Edited Successfully")
                    .setBackgroundColor(parentFragment.parent.activity.getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_INDEFINITE)
                    .success();
        }

        // The dismiss callback finishes the activity, so the screen stays open until the user
        // dismisses the indefinite snackbar.
        snackbar.addCallback(new ResultEditDismissCallback(this));
        snackbar.show();

    }
}
