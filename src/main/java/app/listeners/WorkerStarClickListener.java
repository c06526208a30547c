/*
 * Star click handler for the workers list that opens another WorkersHelplineProfile for the tapped
 * worker, passing that entry's document ID, category and thana as extras.
 */
package app.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.WorkersHelplineProfile;
import com.torvibex.beanibazarhelpline.adapters.StarWorkersListAdapter;

public class WorkerStarClickListener implements StarWorkersListAdapter.OnItemStarClickListener {
    public final WorkersHelplineProfile profile;

    public WorkerStarClickListener(WorkersHelplineProfile workersHelplineProfile) {
        profile = workersHelplineProfile;
    }

    @Override
    public void starItemCLick(int position) {
        Intent intent = new Intent(profile, WorkersHelplineProfile.class);
        // position must be a valid index into profile.helplines, which is read three times for the
        // same entry.
        intent.putExtra("helplineInfo", profile.helplines.get(position).getDocumentId());
        intent.putExtra("helplineCategory", profile.helplines.get(position).getCategory());
        intent.putExtra("location", profile.helplines.get(position).getThana());
        profile.startActivity(intent);
    }
}
