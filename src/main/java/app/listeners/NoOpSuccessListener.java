/*
 * Shared, stateless success listener that ignores the result, for callers that need a listener but
 * want no follow-up action.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NoOpSuccessListener implements OnSuccessListener<Void> {

    public static final NoOpSuccessListener INSTANCE = new NoOpSuccessListener();

    private NoOpSuccessListener() {
    }

    @Override
    public final void onSuccess(Void aVoid) {
    }

}
