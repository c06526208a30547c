package app.listeners;

import com.google.android.material.snackbar.Snackbar;

/**
 * Finishes the profile screen, three levels up, once the snackbar goes away.
 */
public class ProfileDismissCallback extends Snackbar.Callback {
    public final ProfileUpdateListener owner;

    public ProfileDismissCallback(ProfileUpdateListener profileUpdateListener){
        this.owner = profileUpdateListener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        // Any dismissal event closes the screen.
        owner.holder.parent.outer.finish();
    }
}
