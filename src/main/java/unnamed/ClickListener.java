package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.offer.UpdatesOfferActivity;

/**
 * Runs one of six actions on an UpdatesOfferActivity.ContentCallback target, chosen by code 0 to
 * 5.
 */
public final class ClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                // Any code outside 0 to 5 throws a NullPointerException here.
                throw null;
            }
            case 5: {
                UpdatesOfferActivity.access$handleShareWithFirebaseDynamicLinks(((UpdatesOfferActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 4: {
                UpdatesOfferActivity.access$handleBookmark(((UpdatesOfferActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 3: {
                ((UpdatesOfferActivity.ContentCallback) this.target).this$0.handleTertiaryAction();
                return;
            }
            case 2: {
                ((UpdatesOfferActivity.ContentCallback) this.target).this$0.handleSecondaryAction();
                return;
            }
            case 1: {
                ((UpdatesOfferActivity.ContentCallback) this.target).this$0.finish();
                return;
            }
            // Code 0 falls out of the switch into the primary action below.
            case 0: 
        }
        ((UpdatesOfferActivity.ContentCallback) this.target).this$0.handlePrimaryAction();
    }
}
