/*
 * Second step of the job-circular delete chain: after the "offers" document is deleted, it deletes
 * the matching entry from the current user's "myjobcirculars" collection and passes that result to
 * ProfileFenleDorDeleteToastListener. It keeps the circular object itself so the last step can
 * remove that exact item from the list.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.torvibex.beanibazarhelpline.model.FenleDor;

import app.common.util.helpers.AppUtils;

public class ProfileFenleDorUserDeleteListener implements OnCompleteListener<Void> {

    public final ProfileFenleDorDeleteConfirmListener deleteConfirmListener;
    public final FenleDor fenleDor;

    public ProfileFenleDorUserDeleteListener(ProfileFenleDorDeleteConfirmListener deleteConfirmListener) {
        this.deleteConfirmListener = deleteConfirmListener;
        // This is taken when the listener is built, right as the first delete starts. Both the
        // second delete and the final list removal then use this object, even if the list changes
        // before the tasks finish.
        this.fenleDor = deleteConfirmListener.menuItemListener.menuClickListener.adapter.jobCirculars.get(deleteConfirmListener.menuItemListener.menuClickListener.position);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            // Also remove the entry from the current user's own list
            CollectionReference collectionReference = this.deleteConfirmListener.menuItemListener.menuClickListener.adapter.firestore.collection("users");
            AppUtils.getUserCollection(this.deleteConfirmListener.menuItemListener.menuClickListener.adapter.currentUser, collectionReference, "myjobcirculars")
                    .document(this.fenleDor.getDocumentId())
                    .delete()
                    .addOnCompleteListener(new ProfileFenleDorDeleteToastListener(this));
        }
    }
}
