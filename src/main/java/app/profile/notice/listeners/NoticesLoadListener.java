/*
 * Fills the profile's notice list once the notices query succeeds. Each document becomes a Notice
 * stamped with its document id and is appended to the fragment's notices. A new adapter over that
 * list is then set on the fragment's recycler view, with NoticeClickListener handling taps through
 * this listener.
 */
package app.profile.notice.listeners;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.torvibex.beanibazarhelpline.adapters.ProfileNoticesListAdapter;
import com.torvibex.beanibazarhelpline.model.Notice;
import com.torvibex.beanibazarhelpline.ui.profile.notice.ProfileNoticesFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class NoticesLoadListener implements OnSuccessListener {
    public final ProfileNoticesFragment fragment;

    public NoticesLoadListener(ProfileNoticesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) o;

        fragment.loadingView.setVisibility(View.GONE);

        // New documents are added after any entries already in notices.
        for (QueryDocumentSnapshot document : documentSnapshots) {
            Notice fetchedNotice = document.toObject(Notice.class);
            fetchedNotice.setDocumentId(document.getId());
            fragment.notices.add(fetchedNotice);
        }

        // providedOffersText is only ever made visible here, when at least one notice is present.
        // An empty result leaves it unchanged.
        if (!fragment.notices.isEmpty()) {

            fragment.providedOffersText.setVisibility(View.VISIBLE);

        }

        // Created even for an empty list, so the recycler view has an adapter after every
        // successful load.
        fragment.noticesAdapter = new ProfileNoticesListAdapter(fragment.getActivity(), fragment.notices, new NoticeClickListener(this));

        ProfileNoticesFragment.getRecyclerView(fragment).setAdapter(fragment.noticesAdapter);
        ViewCompat.setNestedScrollingEnabled(ProfileNoticesFragment.getRecyclerView(fragment), false);
    }
}
