/*
 * Each click starts a new PrivacyPolicy activity with the profile as the Intent's context; the
 * profile is not finished, so it stays on the back stack.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torvibex.beanibazarhelpline.activities.PrivacyPolicy;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;

/**
 * Opens the privacy policy screen from a helpline profile.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final WorkersHelplineProfile profile;
    public PrivacyPolicyClickListener(WorkersHelplineProfile profile){
        this.profile = profile;
    }
    @Override
    public void onClick(View v) {
        profile.startActivity(new Intent(profile,
                PrivacyPolicy.class));
    }
}
