package app.listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Confirms a new customer and closes the activity. TResult is not used.
 */
public final class CustomerAddedListener<TResult> implements OnSuccessListener<Void> {
    public final SrLimitUpdateListener holder;

    public CustomerAddedListener(SrLimitUpdateListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Toast.makeText(holder.parent.activity, "New customer added", Toast.LENGTH_SHORT).show();
        // finish() is called right after the toast is queued. A toast can outlive its activity.
        holder.parent.activity.finish();
    }
}
