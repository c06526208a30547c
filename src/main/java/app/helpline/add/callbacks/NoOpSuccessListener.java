/*
 * Success callback that does nothing with its result; callers can share the single static
 * INSTANCE.
 */
package app.helpline.add.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener<TResult> implements OnSuccessListener {
    public static final NoOpSuccessListener  INSTANCE = new NoOpSuccessListener<>();

    @Override
    public void onSuccess(Object it) {
    }
}
