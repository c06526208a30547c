/*
 * Pairs a stored action code with a target activity so that one listener type can handle its call,
 * close, like, unlike, bookmark and share buttons from a single onClick.
 */
package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;

/**
 * Runs one of six actions on an UpdatesEventActivity target, chosen by code 0 to
 * 5.
 */
public final class EventClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object, so a target of the wrong type fails with a ClassCastException only when a
     * click arrives.
     */
    public final Object target;

    public EventClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A code outside 0 to 5 throws a NullPointerException through throw null, and code 0
        // leaves the switch to reach makeCall.
        switch (this.action) {
            default: {
                throw null;
            }
            case 5: {
                ((UpdatesEventActivity) this.target).handleShareWithFirebaseDynamicLinks();
                return;
            }
            case 4: {
                ((UpdatesEventActivity) this.target).handleBookmark();
                return;
            }
            case 3: {
                ((UpdatesEventActivity) this.target).unlikeOffer();
                return;
            }
            case 2: {
                ((UpdatesEventActivity) this.target).likeOffer();
                return;
            }
            case 1: {
                ((UpdatesEventActivity) this.target).finish();
                return;
            }
            case 0: 
        }
        ((UpdatesEventActivity) this.target).makeCall();
    }
}
