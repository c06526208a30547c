/*
 * Ends the three-star review chain after its merge succeeds. It hides the loading animation, shows
 * a toast and reloads the support details, reaching the activity through owner.parent.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class ReviewSavedListener implements OnSuccessListener<Void> {

    public final ThreeStarCountListener owner;

    public ReviewSavedListener(ThreeStarCountListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.parent.activity.loadingAnimation.setVisibility(View.GONE);
        Toast.makeText(owner.parent.activity, "Successfully review added", Toast.LENGTH_SHORT).show();
        ItSupportDetailsActivity.fetchSupport(owner.parent.activity);
    }
}
