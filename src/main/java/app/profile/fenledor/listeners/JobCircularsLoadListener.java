/*
 * Fills the profile's job circular list once the query for circulars succeeds. Each document
 * becomes a FenleDor stamped with its document id and is appended to the fragment's jobCirculars.
 * A new adapter over that same list is then attached to the fragment's recycler view. Taps go to
 * FenleDorClickListener, which reads entries back through this listener.
 */
package app.profile.fenledor.listeners;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.torvibex.beanibazarhelpline.adapters.ProfileJobCircularsListAdapter;
import com.torvibex.beanibazarhelpline.model.FenleDor;
import com.torvibex.beanibazarhelpline.ui.profile.fenleDor.ProfileFenleDorFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class JobCircularsLoadListener implements OnSuccessListener {
    public final ProfileFenleDorFragment fragment;

    public JobCircularsLoadListener(ProfileFenleDorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) o;

        fragment.loadingView.setVisibility(View.GONE);

        // Documents are appended to whatever jobCirculars already holds, not put in place of it.
        for (QueryDocumentSnapshot document : documentSnapshots) {
            FenleDor fetchedFenledor = document.toObject(FenleDor.class);
            fetchedFenledor.setDocumentId(document.getId());
            fragment.jobCirculars.add(fetchedFenledor);
        }

        // The heading is only ever made visible here. With no results it keeps whatever visibility
        // it already had.
        if (!fragment.jobCirculars.isEmpty()) {

            fragment.providedOffersText.setVisibility(View.VISIBLE);

        }

        // The adapter is created even when the list is empty, so the recycler view gets one on
        // every successful load.
        fragment.jobCircularsAdapter = new ProfileJobCircularsListAdapter(fragment.getActivity(), fragment.jobCirculars, new FenleDorClickListener(this));

        ProfileFenleDorFragment.getRecyclerView(fragment).setAdapter(fragment.jobCircularsAdapter);
        ViewCompat.setNestedScrollingEnabled(ProfileFenleDorFragment.getRecyclerView(fragment), false);
    }
}
