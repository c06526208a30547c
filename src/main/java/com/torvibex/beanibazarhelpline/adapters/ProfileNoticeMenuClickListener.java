/*
 * Opens the notice row's options popup on its menu button. It passes itself to
 * ProfileNoticeMenuItemListener, through which later steps reach the adapter, holder and position.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.view.View;
import android.widget.PopupMenu;

import com.torvibex.beanibazarhelpline.R;

public class ProfileNoticeMenuClickListener implements View.OnClickListener {


    public final ProfileNoticesListAdapter adapter;
    public final ProfileNoticesListAdapter.ProfileNoticeListViewHolder holder;
    public final int position;

    public ProfileNoticeMenuClickListener(ProfileNoticesListAdapter adapter, ProfileNoticesListAdapter.ProfileNoticeListViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu menu = new PopupMenu(adapter.context, this.holder.menuButton);
        // This is the same menu resource the job-circular rows use, so its delete item id is
        // delete_offer.
        menu.inflate(R.menu.profile_offer_menu);
        menu.setOnMenuItemClickListener(new ProfileNoticeMenuItemListener(this));
        menu.show();
    }
}
