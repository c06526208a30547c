/*
 * Failure listener for submitting a review on the IT support details screen: it hides the
 * activity's loading animation and shows a short "Review Failed" toast, leaving the activity open.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.ItSupportDetailsActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class ItSupportReviewFailureListener implements OnFailureListener {

    public final ItSupportDetailsActivity activity;

    public ItSupportReviewFailureListener(ItSupportDetailsActivity itSupportDetailsActivity) {
        activity = itSupportDetailsActivity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        activity.loadingAnimation.setVisibility(View.GONE);
        Toast.makeText(activity, "Review Failed", Toast.LENGTH_SHORT).show();
    }
}
