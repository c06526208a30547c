/*
 * Opens the row's options popup, anchored on its menu button, when that button is tapped. It
 * passes itself to ProfileFenleDorMenuItemListener so that later steps reach the adapter, holder
 * and position through it.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ProfileFenleDorMenuClickListener implements View.OnClickListener {


    public final ProfileJobCircularsListAdapter adapter;
    public final ProfileJobCircularsListAdapter.ProfileFenleDorListViewHolder holder;
    /**
     * The index the row had when it was bound; later steps use it to find the circular in
     * adapter.jobCirculars.
     */
    public final int position;

    public ProfileFenleDorMenuClickListener(ProfileJobCircularsListAdapter adapter, ProfileJobCircularsListAdapter.ProfileFenleDorListViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(adapter.context, this.holder.menuButton);
        menu.inflate(R.menu.profile_offer_menu);
        menu.setOnMenuItemClickListener(new ProfileFenleDorMenuItemListener(this));
        menu.show();
    }
}
