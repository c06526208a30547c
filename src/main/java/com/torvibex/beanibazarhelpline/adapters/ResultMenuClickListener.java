/*
 * Opens a popup menu on a result row's menu button and passes item clicks on to the result delete
 * chain.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ResultMenuClickListener implements View.OnClickListener {
    public final ProfileResultsListAdapter adapter;
    public final ProfileResultsListAdapter.ProfileResultListViewHolder viewHolder;
    /**
     * Bind-time index into the adapter's results list.
     */
    public final int position;
    public ResultMenuClickListener(ProfileResultsListAdapter adapter, ProfileResultsListAdapter.ProfileResultListViewHolder viewHolder, int position) {
        this.adapter =adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popupMenu = new PopupMenu(adapter.context, viewHolder.menuButton);
        // Uses the same menu resource as the offer rows, so its delete item has the delete_offer
        // ID that the next listener checks.
        popupMenu.inflate(R.menu.profile_offer_menu);
        popupMenu.setOnMenuItemClickListener(new ResultMenuItemClickListener(ResultMenuClickListener.this));
        popupMenu.show();
    }
}
