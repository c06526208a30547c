/*
 * Fills the profile events list from a Firestore query result. It hides the loading view and maps
 * each document to an Event carrying its snapshot id, appended to the fragment's events list. It
 * then attaches a new adapter whose clicks go to ProfileEventClickListener.
 */
package profile.events.listeners;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.torvibex.beanibazarhelpline.adapters.ProfileEventsListAdapter;
import com.torvibex.beanibazarhelpline.model.Event;
import com.torvibex.beanibazarhelpline.ui.profile.event.ProfileEventsFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class ProfileEventsLoadListener implements OnSuccessListener {
    public final ProfileEventsFragment fragment;

    public ProfileEventsLoadListener(ProfileEventsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object it) {
        QuerySnapshot snapshots = (QuerySnapshot) it;
        this.fragment.loadingView.setVisibility(View.GONE);

        for (QueryDocumentSnapshot doc : snapshots) {
            Event event = doc.toObject(Event.class);
            event.setDocumentId(doc.getId());
            fragment.events.add(event);
        }


        // The section title is only ever made visible here, never hidden, so with no events it
        // keeps whatever visibility it already had.
        if (!fragment.events.isEmpty()) {
            fragment.offersTitle.setVisibility(View.VISIBLE);
        }


        // Unlike the bookmarks screen, the adapter is set even when the list is empty.
        fragment.eventsAdapter = new ProfileEventsListAdapter(fragment.getActivity(), fragment.events, new ProfileEventClickListener(this));
        ProfileEventsFragment.getEventsRecyclerView(fragment).setAdapter(fragment.eventsAdapter);
        ViewCompat.setNestedScrollingEnabled(ProfileEventsFragment.getEventsRecyclerView(fragment), false);
    }
}
