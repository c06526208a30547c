/*
 * Click handler for one row's menu button. It anchors a popup menu to that row's button and sends
 * its item clicks to PopupMenuItemListener. Its adapter, holder and bind-time position are what
 * every later delete step reads from.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class MenuOpenListener implements View.OnClickListener {

    public final ProfileEventsListAdapter adapter;
    public final ProfileEventsListAdapter.ProfileEventListViewHolder holder;
    public final int position;

    public MenuOpenListener(ProfileEventsListAdapter adapter, ProfileEventsListAdapter.ProfileEventListViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to this holder's menu button, so it opens beside the row that was
        // tapped.
        PopupMenu popupMenu = new PopupMenu(adapter.context, holder.menuButton);
        popupMenu.inflate(R.menu.profile_offer_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));
        popupMenu.show();
    }
}
