/*
 * Last step of the notice delete chain: once the user's own copy is deleted, it shows a toast and
 * drops the notice from the adapter's list. A failed task leaves the list and screen unchanged.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ProfileNoticeDeleteToastListener implements OnCompleteListener<Void> {

    public final ProfileNoticeUserDeleteListener userDeleteListener;

    public ProfileNoticeDeleteToastListener(ProfileNoticeUserDeleteListener userDeleteListener) {
        this.userDeleteListener = userDeleteListener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.context, "Notice deleted", Toast.LENGTH_SHORT).show();
            // The item that was deleted remotely is removed by identity, so later list changes do not
            // shift which row is removed.
            this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.notices.remove(this.userDeleteListener.notice);
            // Rebinding matters here: after removing index 1 of three notices, the last row still
            // holds position 2 until this refresh rebinds it as 1.
            this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.notifyDataSetChanged();
        }
    }
}
