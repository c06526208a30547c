/*
 * Last success step of a service save: reaches the add-project activity through
 * ProjectCountUpdater and its project writer, hides the toolbar progress bar if the layout has
 * one, and finishes that activity.
 */
package app.project.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ServiceUpdateSaveListener implements OnSuccessListener<Void> {
    public final ProjectCountUpdater updateHolder;

    @Override
    public void onSuccess(Void aVoid) {
        ProgressBar progressBar = (ProgressBar) this.updateHolder.getProjectWriter().getAddProjectActivity().findViewById(R.id.progress_bar_toolbar);
        // Guarded because the lookup may return null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Finishing does not depend on the progress bar check, so the screen closes even when no
        // bar exists.
        this.updateHolder.getProjectWriter().getAddProjectActivity().finish();
    }

    public ServiceUpdateSaveListener(ProjectCountUpdater updateHolder) {
        this.updateHolder = updateHolder;
    }
}
