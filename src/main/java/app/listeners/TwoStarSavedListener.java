/*
 * Ends the two-star count update: hides the loading animation, shows a short toast and calls
 * ItSupportDetailsActivity.fetchSupport with the activity reached through the count listener's
 * parent.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class TwoStarSavedListener implements OnSuccessListener<Void> {
    public final TwoStarCountListener owner;
    public TwoStarSavedListener(TwoStarCountListener twoStarCountListener){
        this.owner = twoStarCountListener;
    }
    @Override
    public void onSuccess(Void aVoid) {
        owner.parent.activity.loadingAnimation.setVisibility(View.GONE);
        Toast.makeText(owner.parent.activity, "Successfully review added", Toast.LENGTH_SHORT).show();
        ItSupportDetailsActivity.fetchSupport(owner.parent.activity);
    }
}
