/*
 * When loading a helpline fails, hides the WorkersHelplineProfile progress bar and shows a short
 * toast. The exception itself is neither shown nor logged, and the activity stays open.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnFailureListener;

public class HelplineLoadFailureListener implements OnFailureListener {

    public final WorkersHelplineProfile profile;

    public HelplineLoadFailureListener(WorkersHelplineProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        profile.progressBar.setVisibility(View.GONE);
        Toast.makeText(profile, "Unable to load helpline", Toast.LENGTH_SHORT).show();
    }
}
