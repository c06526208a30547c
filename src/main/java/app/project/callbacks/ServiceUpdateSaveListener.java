package app.project.callbacks;

import android.view.View;
import android.widget.ProgressBar;

import com.torvibex.beanibazarhelpline.R;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Final success step of a service update chain; reaches the activity through two holder levels.
 */
public final class ServiceUpdateSaveListener<TResult> implements OnSuccessListener<Void> {
    public final ServiceUpdateHolder updateHolder;

    @Override
    public void onSuccess(Void aVoid) {
        ProgressBar progressBar = (ProgressBar) this.updateHolder.outer.holder.activity._$_findCachedViewById(R.id.progress_bar_toolbar);
        // Guarded because the cached view lookup may return null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        this.updateHolder.outer.holder.activity.finish();
    }

    public ServiceUpdateSaveListener(ServiceUpdateHolder updateHolder) {
        this.updateHolder = updateHolder;
    }
}
