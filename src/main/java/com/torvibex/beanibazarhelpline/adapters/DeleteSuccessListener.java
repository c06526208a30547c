/*
 * Runs only after both Firestore deletes have succeeded. On a failed task no toast is shown and
 * the list is left unchanged.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Final step of a delete: shows a toast, removes the deleted event from the list and refreshes
 * the list.
 */
public class DeleteSuccessListener implements OnCompleteListener<Void> {

    public final DeleteCompleteListener completeListener;

    public DeleteSuccessListener(DeleteCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Toast.makeText(completeListener.confirmListener.popupListener.menuOpenListener.adapter.context, "Event deleted", Toast.LENGTH_SHORT).show();
            // remove(Object) drops the first element equal to the event DeleteCompleteListener
            // captured, not the item at the stored position.
            completeListener.confirmListener.popupListener.menuOpenListener.adapter.events.remove(completeListener.event);
            // Redraws every row, which also rebinds each menu button with a MenuOpenListener
            // carrying its current position.
            completeListener.confirmListener.popupListener.menuOpenListener.adapter.notifyDataSetChanged();
        }
    }
}
