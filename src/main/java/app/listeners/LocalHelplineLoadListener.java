/*
 * Turns the result of a Firestore query into local helpline items and shows them. On a successful
 * task each document is mapped to NationalHelpline, tagged with its document ID and appended to
 * the activity's helplines list, and a new adapter over that list is set on the recycler. A failed
 * task changes nothing on screen.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.LocalHelplineActivity;
import com.torvibex.beanibazarhelpline.adapters.NationalHelplineListAdapter;
import com.torvibex.beanibazarhelpline.model.NationalHelpline;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class LocalHelplineLoadListener implements OnCompleteListener<QuerySnapshot> {

    public final LocalHelplineActivity activity;

    public LocalHelplineLoadListener(LocalHelplineActivity localHelplineActivity) {
        activity = localHelplineActivity;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            QuerySnapshot snapshots = task.getResult();
            // Items are appended to what helplines already holds; an empty result still installs
            // an adapter over the current list.
            for (QueryDocumentSnapshot snapshot : snapshots) {
                NationalHelpline helpline = snapshot.toObject(NationalHelpline.class);
                // Sets the document ID on each item so it carries the ID of the document it was
                // read from.
                helpline.setDocId(snapshot.getId());
                activity.helplines.add(helpline);
            }
            // A fresh adapter is built per completion instead of notifying an existing one.
            NationalHelplineListAdapter adapter = new NationalHelplineListAdapter(activity, activity.helplines);
            activity.helplinesRecycler.setAdapter(adapter);
        }
    }
}
