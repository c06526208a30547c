/*
 * Final step of deleting a result: after the user's copy is gone too, it shows a short toast and
 * removes the result from the adapter's list.
 */
package com.torvibex.beanibazarhelpline.adapters;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class ResultDeleteToastListener implements OnCompleteListener<Void> {
    public final ResultDeleteCompleteListener completeListener;

    public ResultDeleteToastListener(ResultDeleteCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // Runs only when both deletes succeeded; otherwise nothing is shown and the row stays.
        if(task.isSuccessful()){
            Toast.makeText(completeListener.confirmListener.menuItemListener.menuClickListener.adapter.context,
                    "Result deleted",Toast.LENGTH_SHORT).show();

            // The result whose documents were deleted is removed itself, not by its bind-time index.
            completeListener.confirmListener.menuItemListener.menuClickListener.adapter.results.remove(completeListener.result);
            // Rebinding the shown rows also gives each menu listener a fresh position after the
            // removal.
            completeListener.confirmListener.menuItemListener.menuClickListener.adapter.notifyDataSetChanged();
        }
    }
}
