/*
 * Failure callback that discards the exception; the fragment passed to the constructor is neither
 * stored nor used, so failures have no visible effect.
 */
package profile.events.listeners;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.ui.profile.event.ProfileEventsFragment;
import com.google.android.gms.tasks.OnFailureListener;

public class ProfileFailureListener implements OnFailureListener {
    @Override
    public void onFailure(@NonNull Exception it) {
    }

    public ProfileFailureListener(ProfileEventsFragment fragment) {

    }
}
