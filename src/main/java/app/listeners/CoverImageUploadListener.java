/*
 * Handles a successful cover-image task by hiding the owner activity's progress bar and showing a
 * short confirmation toast. It reaches that activity through the owner it is given.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class CoverImageUploadListener implements OnSuccessListener<Void> {
    public final HelplineCoverUploadListener owner;

    public CoverImageUploadListener(HelplineCoverUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.activity.mprogressBar.setVisibility(View.GONE);
        Toast.makeText(owner.activity, "Successfully add cover image", Toast.LENGTH_SHORT).show();
    }
}
