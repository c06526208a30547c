package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.result.UpdatesResultActivity;

/**
 * Runs one of six actions on an UpdatesResultActivity.ContentCallback target, chosen by code 0 to
 * 5.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ViewClickListener(int action, Object target) {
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
                UpdatesResultActivity.access$handleShareWithFirebaseDynamicLinks(((UpdatesResultActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 4: {
                UpdatesResultActivity.access$handleBookmark(((UpdatesResultActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 3: {
                ((UpdatesResultActivity.ContentCallback) this.target).this$0.handleTertiaryAction();
                return;
            }
            case 2: {
                ((UpdatesResultActivity.ContentCallback) this.target).this$0.handleSecondaryAction();
                return;
            }
            case 1: {
                ((UpdatesResultActivity.ContentCallback) this.target).this$0.finish();
                return;
            }
            // Code 0 falls out of the switch into the primary action below.
            case 0: 
        }
        ((UpdatesResultActivity.ContentCallback) this.target).this$0.handlePrimaryAction();
    }
}
