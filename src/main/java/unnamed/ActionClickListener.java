/*
 * Lets one listener class serve several buttons: each instance stores an action code and a target,
 * and onClick casts the target and calls the activity method that matches the code.
 */
package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;

/**
 * Runs one of six actions on an UpdatesNoticeActivity target, chosen by code 0 to
 * 5.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Held as Object and cast on each click, so a wrong type fails only when clicked, with a
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 has no returning body, so it falls out of the switch to makeCall, and a code
        // outside 0 to 5 throws a NullPointerException through throw null.
        switch (this.action) {
            default: {
                throw null;
            }
            case 5: {
                ((UpdatesNoticeActivity) this.target).handleShareWithFirebaseDynamicLinks();
                return;
            }
            case 4: {
                ((UpdatesNoticeActivity) this.target).handleBookmark();
                return;
            }
            case 3: {
                ((UpdatesNoticeActivity) this.target).dislikeOffer();
                return;
            }
            case 2: {
                ((UpdatesNoticeActivity) this.target).likeOffer();
                return;
            }
            case 1: {
                ((UpdatesNoticeActivity) this.target).finish();
                return;
            }
            case 0: 
        }
        ((UpdatesNoticeActivity) this.target).makeCall();
    }
}
