/*
 * Handles a failed helpline load by hiding the fragment's loading view and showing a short toast.
 * The exception is not inspected, so every failure produces the same message.
 */
package app.profile.helpline.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.ui.profile.helpline.ProfileHelplinesFragment;
import com.google.android.gms.tasks.OnFailureListener;

public class HelplineLoadFailureListener implements OnFailureListener {
    public final ProfileHelplinesFragment fragment;

    public HelplineLoadFailureListener(ProfileHelplinesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // Hidden first so the loading indicator does not stay up after a failed load.
        fragment.loadingView.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), "Failed to load data", Toast.LENGTH_SHORT).show();
    }
}
