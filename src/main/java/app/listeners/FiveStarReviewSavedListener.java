/*
 * Ends the five-star chain after the merge succeeds. It hides the loading animation, confirms with
 * a toast and reloads the support details through ItSupportDetailsActivity.fetchSupport. It
 * reaches the activity through owner.host.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class FiveStarReviewSavedListener implements OnSuccessListener<Void> {

    public final FiveStarCountListener owner;

    public FiveStarReviewSavedListener(FiveStarCountListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.host.activity.loadingAnimation.setVisibility(View.GONE);
        Toast.makeText(owner.host.activity, "Successfully review added", Toast.LENGTH_SHORT).show();
        ItSupportDetailsActivity.fetchSupport(owner.host.activity);
    }
}
