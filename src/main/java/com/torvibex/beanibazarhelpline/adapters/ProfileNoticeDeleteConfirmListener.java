/*
 * Runs when Delete is confirmed for a notice: it deletes the row's document from the Firestore
 * "offers" collection and passes the result to ProfileNoticeUserDeleteListener.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.content.DialogInterface;

public class ProfileNoticeDeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ProfileNoticeMenuItemListener menuItemListener;

    public ProfileNoticeDeleteConfirmListener(ProfileNoticeMenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener built here reads the same bind-time index at once, before the delete
        // finishes, so both refer to one notice.
        this.menuItemListener.menuClickListener.adapter.firestore.collection("offers")
                .document(this.menuItemListener.menuClickListener.adapter.notices.get(this.menuItemListener.menuClickListener.position).getDocumentId())
                .delete().addOnCompleteListener(new ProfileNoticeUserDeleteListener(this));
    }
}
