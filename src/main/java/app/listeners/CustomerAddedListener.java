/*
 * Reaches the activity through the holder's getParent() on each call and shows the toast before
 * finish, so the toast uses the activity while it is still live.
 */
package app.listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Confirms a new customer and closes the activity.
 */
public final class CustomerAddedListener implements OnSuccessListener<Void> {
    public final SrLimitUpdateListener holder;

    public CustomerAddedListener(SrLimitUpdateListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Void aVoid) {
        Toast.makeText(holder.getParent().getActivity(), "New customer added", Toast.LENGTH_SHORT).show();
        holder.getParent().getActivity().finish();
    }
}
