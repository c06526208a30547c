/*
 * Failure listener for the workers profile screen whose onFailure turns the exception into text
 * prefixed with "onFailure: ".
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnFailureListener;

public class WorkersProfileFailureListener implements OnFailureListener {
    public WorkersProfileFailureListener(WorkersHelplineProfile helplineProfile) {
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        String s = "onFailure: " + e;
    }
}
