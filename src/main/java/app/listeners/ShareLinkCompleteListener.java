/*
 * Receives the result of building a short dynamic link and hands it to the system share sheet
 * through the profile activity it was built with. On success the shared text is the profile's
 * helpline name, one space, then the short link. On failure only a brief toast appears and nothing
 * is shared.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

/**
 * Shares the helpline's short link as text once it is built.
 */
public class ShareLinkCompleteListener implements OnCompleteListener<ShortDynamicLink> {
    public final WorkersHelplineProfile profile;

    public ShareLinkCompleteListener(WorkersHelplineProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
        if (task.isSuccessful()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, profile.helpline.getName() + " " + task.getResult().getShortLink());
            intent.setType("text/plain");
            profile.startActivity(intent);
        } else {
            Toast.makeText(profile, "Failed to share", Toast.LENGTH_SHORT).show();
        }
    }
}
