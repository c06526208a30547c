/*
 * Routes a tap on an offer to a screen chosen from its helpline document id. Ids containing
 * pharmacy, royalSpice or sydeRa start their own activities, and every other id is passed with the
 * offer's category to the adapter's openHelplineProfile.
 */
package app.clicks;

import android.content.Intent;
import android.view.View;

import com.torvibex.beanibazarhelpline.adapters.AllBookmarksListAdapter;
import com.torvibex.beanibazarhelpline.sydera.SydeRaActivity;
import com.torvibex.beanibazarhelpline.model.Offer;
import com.torvibex.beanibazarhelpline.pharmacy.AddPrescriptionActivity;
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceFoodsActivity;

public class OfferNavigationListener implements View.OnClickListener {
    public final AllBookmarksListAdapter adapter;
    public final Offer offer;

    public OfferNavigationListener(AllBookmarksListAdapter adapter, Offer offer) {
        this.adapter = adapter;
        this.offer = offer;
    }

    @Override
    public void onClick(View v) {
        // The first match wins, and pharmacy is tested before royalSpice and sydeRa. Because
        // contains is case-sensitive, an id like Pharmacy_1 matches none of them and falls through
        // to openHelplineProfile.
        if (offer.getHelplineDocId().contains("pharmacy"))
            adapter.context.startActivity(new Intent(adapter.context, AddPrescriptionActivity.class));
        else if (offer.getHelplineDocId().contains("royalSpice"))
            adapter.context.startActivity(new Intent(adapter.context, RoyalSpiceFoodsActivity.class));
        else if (offer.getHelplineDocId().contains("sydeRa"))
            adapter.context.startActivity(new Intent(adapter.context, SydeRaActivity.class));
        else
            adapter.openHelplineProfile(offer.getHelplineDocId(), offer.getCategory());
    }
}
