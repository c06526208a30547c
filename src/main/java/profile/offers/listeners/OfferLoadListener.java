/*
 * Handles a successful offers query for the profile screen. It hides the loading view, appends
 * each document to the fragment's offers list as an Offer with its document id, and reveals the
 * provided-offers heading when the list holds anything. It then builds a ProfileOffersListAdapter
 * over that list with an OfferItemClickListener pointing back here, and attaches it to the
 * fragment's RecyclerView.
 */
package profile.offers.listeners;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.torvibex.beanibazarhelpline.adapters.ProfileOffersListAdapter;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.ui.profile.offer.ProfileOffersFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class OfferLoadListener implements OnSuccessListener {
    public final ProfileOffersFragment fragment;

    public OfferLoadListener(ProfileOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
//        if successful, save documents
        QuerySnapshot helplinesDocument = (QuerySnapshot) o;
        fragment.loadingView.setVisibility(View.GONE);

        for (QueryDocumentSnapshot document : helplinesDocument) {
            Offer offer = document.toObject(Offer.class);
            offer.setDocumentId(document.getId());
            fragment.offers.add(offer);
        }

        // This code only ever makes the heading visible; when there are no offers, the heading is
        // left as it was.
        if (!fragment.offers.isEmpty()) {
//            if the list is not empty, show the provided offers text
            fragment.providedOffersText.setVisibility(View.VISIBLE);
        }

//        set data to adapter and view
        fragment.offersAdapter = new ProfileOffersListAdapter(fragment.getActivity(), fragment.offers, new OfferItemClickListener(this));
        ProfileOffersFragment.getRecyclerView(fragment).setAdapter(fragment.offersAdapter);
        // Nested scrolling is turned off on the list so that it does not dispatch nested scroll
        // events to a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(ProfileOffersFragment.getRecyclerView(fragment), false);
    }
}
