package app.member.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.ui.brinelin.members.AddMemberActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success step of a member update: shows a toast, hides the toolbar progress bar and closes the
 * add-member screen.
 */
public final class AddMemberUpdateListener implements OnSuccessListener<Void> {
    public final AddMemberActivity activity;

    @Override
    public void onSuccess(Void aVoid) {
        Toast.makeText(AddMemberUpdateListener.this.activity, "Member updated", Toast.LENGTH_SHORT).show();
        ProgressBar progressBar = (ProgressBar) AddMemberUpdateListener.this.activity.findViewById(R.id.progress_bar_toolbar);
        // The lookup can return null when the layout has no such view, so the hide is guarded.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Finishing last means the toast is already queued and outlives the closed activity.
        AddMemberUpdateListener.this.activity.finish();
    }

    public AddMemberUpdateListener(AddMemberActivity addMemberActivity) {
        this.activity = addMemberActivity;
    }
}
