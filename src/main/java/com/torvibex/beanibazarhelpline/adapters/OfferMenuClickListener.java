/*
 * Opens the popup menu for one offer row, anchored on that row's menu button, and hands item
 * clicks to the next listener in the delete chain.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class OfferMenuClickListener implements View.OnClickListener {
    public final ProfileOffersListAdapter adapter;
    public final ProfileOffersListAdapter.ProfileOfferListViewholder viewHolder;
    /**
     * Index into the adapter's offers list as of binding; the later steps read the offer at this
     * index.
     */
    public final int position;


    public OfferMenuClickListener(ProfileOffersListAdapter adapter, ProfileOffersListAdapter.ProfileOfferListViewholder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, viewHolder.menuButton);
        popupMenu.inflate(R.menu.profile_offer_menu);
        popupMenu.setOnMenuItemClickListener(new OfferMenuItemClickListener(OfferMenuClickListener.this));
        popupMenu.show();
    }
}
