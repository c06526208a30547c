package app.listeners;

import android.content.Intent;
import android.view.View;

import com.torvibex.beanibazarhelpline.activities.PrivacyPolicy;
import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile.ProfileSection;

/**
 * Opens the privacy policy screen from the profile section.
 */
public class PrivacyPolicyClickListener implements View.OnClickListener {
    public final ProfileSection section;
    public PrivacyPolicyClickListener(ProfileSection section){
        this.section = section;
    }
    @Override
    public void onClick(View v) {
        // Uses the section's outer activity as the context for starting the screen.
        section.outer.startActivity(new Intent(section.outer,
                PrivacyPolicy.class));
    }
}
