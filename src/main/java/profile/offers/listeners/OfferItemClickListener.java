/*
 * Opens AddEditOffers for an existing offer when a row of the profile's offer list is tapped,
 * copying the offer's stored fields into intent extras. The offer is looked up in the fragment's
 * offers list, reached through the OfferLoadListener that created this listener. That is the same
 * list handed to the ProfileOffersListAdapter, so positions line up.
 */
package profile.offers.listeners;

import android.content.Intent;

import com.torvibex.beanibazarhelpline.activities.AddEditOffers;
import com.torvibex.beanibazarhelpline.adapters.ProfileOffersListAdapter;

public class OfferItemClickListener implements ProfileOffersListAdapter.ProfileOffersClickListener {
    public final OfferLoadListener loader;

    public OfferItemClickListener(OfferLoadListener loader) {
        this.loader = loader;
    }

    @Override
    public void profileOffersClick(int position) {
//        go to offer details along with it's helpline details
        Intent intent = new Intent(loader.fragment.getActivity(), AddEditOffers.class);
        // Every key here carries an offer prefix, unlike the helplineId and username keys that
        // HelplineItemClickListener sends to the same activity. Key spellings such as
        // offerDescripiton must match what AddEditOffers reads.
        intent.putExtra("offerhelplineDocId", loader.fragment.offers.get(position).getHelplineDocId());
        intent.putExtra("offerDocId", loader.fragment.offers.get(position).getDocumentId());
        intent.putExtra("offerName", loader.fragment.offers.get(position).getName());
        intent.putExtra("offerUserName", loader.fragment.offers.get(position).getUserName());
        intent.putExtra("offerProfilePic", loader.fragment.offers.get(position).getUserProfile());
        intent.putExtra("offerHelplineVerified", loader.fragment.offers.get(position).isHelplineVerified());
        intent.putExtra("offerCoverImage", loader.fragment.offers.get(position).getCoverImage());
        intent.putExtra("offerCategory", loader.fragment.offers.get(position).getCategory());
        intent.putExtra("offerPhone", loader.fragment.offers.get(position).getPhone());
        intent.putExtra("offerExpireDate", loader.fragment.offers.get(position).getExpireDate());
        intent.putExtra("offerDescripiton", loader.fragment.offers.get(position).getDescription());
        intent.putExtra("offerTerms", loader.fragment.offers.get(position).getTerms());
        // The offer items go as a string list extra; they are the only list among these fields.
        intent.putStringArrayListExtra("offerItems", loader.fragment.offers.get(position).getOfferItems());
        loader.fragment.getActivity().startActivity(intent);
    }
}
