/*
 * Pairs a stored action code with a target activity so that one listener type can handle its call,
 * close, like, unlike, bookmark and share buttons from a single onClick.
 */
package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;

/**
 * Runs one of six actions on an UpdatesResultActivity target, chosen by code 0 to
 * 5.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Typed as Object, so a target of the wrong type fails with a ClassCastException only when a
     * click arrives.
     */
    public final Object target;

    public ViewClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A code outside 0 to 5 throws a NullPointerException through throw null, and code 0 drops
        // out of the switch to makeCall.
        switch (this.action) {
            default: {
                throw null;
            }
            case 5: {
                ((UpdatesResultActivity) this.target).handleShareWithFirebaseDynamicLinks();
                return;
            }
            case 4: {
                ((UpdatesResultActivity) this.target).handleBookmark();
                return;
            }
            case 3: {
                ((UpdatesResultActivity) this.target).unlike();
                return;
            }
            case 2: {
                ((UpdatesResultActivity) this.target).like();
                return;
            }
            case 1: {
                ((UpdatesResultActivity) this.target).finish();
                return;
            }
            case 0: 
        }
        ((UpdatesResultActivity) this.target).makeCall();
    }
}
