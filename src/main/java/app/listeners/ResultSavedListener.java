/*
 * Final step of the result save chain. It hides the progress bar on the activity, which it reaches
 * through the save listener, and shows a success snackbar. A NoticeDismissCallback built from this
 * listener is attached before the snackbar is shown.
 */
package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

public class ResultSavedListener implements OnSuccessListener<Void> {

    public final ResultSaveListener saveListener;

    public ResultSavedListener(ResultSaveListener saveListener) {
        this.saveListener = saveListener;
    }

    @Override
    public void onSuccess(Void aVoid) {
        saveListener.activity.progressBar.setVisibility(View.GONE);

        // Notify that the result has been edited
        Snackbar bar = Snacky.builder()
                .setActivity(saveListener.activity)
                .setText("Result Edited Successfully")
                .setBackgroundColor(saveListener.activity.getResources().getColor(R.color.business_color))
                .setDuration(Snackbar.LENGTH_SHORT)
                .success();


        bar.addCallback(new NoticeDismissCallback(this));
        bar.show();
    }
}
