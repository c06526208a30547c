/*
 * Last step of deleting an offer: after the user's copy is deleted too, it tells the user and
 * drops the offer from the adapter's list so the row disappears.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class OfferDeleteToastListener implements OnCompleteListener<Void> {
    public final OfferDeleteCompleteListener completeListener;

    public OfferDeleteToastListener(OfferDeleteCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Runs only after both deletes succeeded; on failure the list keeps the offer and nothing
        // is shown.
        if(task.isSuccessful()){
            Toast.makeText(completeListener.confirmListener.menuItemListener.menuClickListener.adapter.context,
                    "Offer deleted",Toast.LENGTH_SHORT).show();

            // The offer whose documents were deleted is removed itself, not by its bind-time index.
            completeListener.confirmListener.menuItemListener.menuClickListener.adapter.offers.remove(completeListener.offer);
            // A full refresh rebinds the shown rows, which also gives each row's menu a fresh
            // bind-time position after the removal.
            completeListener.confirmListener.menuItemListener.menuClickListener.adapter.notifyDataSetChanged();
        }
    }
}
