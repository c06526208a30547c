/*
 * Final step of a member update: finds the toolbar progress bar on the activity reached through
 * the UserUpdateSuccessListener and its email-check listener, hides it if found, then finishes
 * that activity.
 */
package app.member.update;

import android.view.View;
import android.widget.ProgressBar;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;

public final class MemberUpdateSaveListener implements OnSuccessListener<Void> {
    public final UserUpdateSuccessListener updateListener;

    @Override
    public void onSuccess(Void aVoid) {
        ProgressBar progressBar = (ProgressBar) this.updateListener.getEmailCheckListener().getActivity().findViewById(R.id.progress_bar_toolbar);
        // The lookup may return null, so hiding is skipped rather than crashing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // finish runs whether or not the progress bar was found.
        this.updateListener.getEmailCheckListener().getActivity().finish();
    }

    public MemberUpdateSaveListener(UserUpdateSuccessListener updateListener) {
        this.updateListener = updateListener;
    }
}
