/*
 * Last step of the job-circular delete chain: once the user's own copy is deleted, it shows a
 * toast and drops the circular from the adapter's list. If either delete fails, nothing here
 * changes the list or the screen, because this listener is never made or its check fails.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ProfileFenleDorDeleteToastListener implements OnCompleteListener<Void> {

    public final ProfileFenleDorUserDeleteListener userDeleteListener;

    public ProfileFenleDorDeleteToastListener(ProfileFenleDorUserDeleteListener userDeleteListener) {
        this.userDeleteListener = userDeleteListener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.context, "FenleDor deleted", Toast.LENGTH_SHORT).show();
            // The circular whose documents were deleted is removed itself, not by its bind-time index.
            this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.jobCirculars.remove(this.userDeleteListener.fenleDor);
            // A full refresh rebinds the visible rows, so each menu listener is rebuilt with its
            // new index; after removing index 0 of two items, the remaining row moves from 1 to 0.
            this.userDeleteListener.deleteConfirmListener.menuItemListener.menuClickListener.adapter.notifyDataSetChanged();
        }
    }
}
