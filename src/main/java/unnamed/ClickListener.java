/*
 * Pairs a stored action code with a target activity so that one listener type can drive its call,
 * close, like, dislike, bookmark and share buttons from a single onClick.
 */
package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;

/**
 * Runs one of six actions on an UpdatesOfferActivity target, chosen by code 0 to
 * 5.
 */
public final class ClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Cast on every click, so a target of another type fails only when clicked.
     */
    public final Object target;

    public ClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // A code outside 0 to 5 throws a NullPointerException through throw null, and code 0 falls
        // out of the switch to the callPhone call.
        switch (this.action) {
            default: {
                throw null;
            }
            case 5: {
                ((UpdatesOfferActivity) this.target).handleShareWithFirebaseDynamicLinks();
                return;
            }
            case 4: {
                ((UpdatesOfferActivity) this.target).handleBookmark();
                return;
            }
            case 3: {
                ((UpdatesOfferActivity) this.target).dislikeOffer();
                return;
            }
            case 2: {
                ((UpdatesOfferActivity) this.target).likeOffer();
                return;
            }
            case 1: {
                ((UpdatesOfferActivity) this.target).finish();
                return;
            }
            case 0: 
        }
        ((UpdatesOfferActivity) this.target).callPhone();
    }
}
