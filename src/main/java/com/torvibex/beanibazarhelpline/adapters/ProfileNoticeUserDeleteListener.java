/*
 * Second step of the notice delete chain: after the "offers" document is deleted, it deletes the
 * matching entry from the current user's "mynotices" collection and hands that result to
 * ProfileNoticeDeleteToastListener. A failed first delete stops the chain here.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.torvibex.beanibazarhelpline.model.Notice;

import app.common.util.helpers.AppUtils;

public class ProfileNoticeUserDeleteListener implements OnCompleteListener<Void> {

    public final ProfileNoticeDeleteConfirmListener deleteConfirmListener;

    public final Notice notice;

    public ProfileNoticeUserDeleteListener(ProfileNoticeDeleteConfirmListener deleteConfirmListener) {
        this.deleteConfirmListener = deleteConfirmListener;
        // This is read when the listener is built, right as the first delete starts. It is kept so
        // the second delete and the final list removal both use this same notice.
        this.notice = deleteConfirmListener.menuItemListener.menuClickListener.adapter.notices.get(deleteConfirmListener.menuItemListener.menuClickListener.position);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            // Also remove the entry from the current user's own list
            CollectionReference collectionReference = this.deleteConfirmListener.menuItemListener.menuClickListener.adapter.firestore.collection("users");
            AppUtils.getUserCollection(this.deleteConfirmListener.menuItemListener.menuClickListener.adapter.currentUser, collectionReference, "mynotices")
                    .document(this.notice.getDocumentId())
                    .delete()
                    .addOnCompleteListener(new ProfileNoticeDeleteToastListener(this));
        }
    }
}
