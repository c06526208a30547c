package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.notice.UpdatesNoticeActivity;

/**
 * Runs one of six actions on an UpdatesNoticeActivity.ContentCallback target, chosen by code 0 to
 * 5.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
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
                UpdatesNoticeActivity.access$handleShareWithFirebaseDynamicLinks(((UpdatesNoticeActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 4: {
                UpdatesNoticeActivity.access$handleBookmark(((UpdatesNoticeActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 3: {
                ((UpdatesNoticeActivity.ContentCallback) this.target).this$0.handleTertiaryAction();
                return;
            }
            case 2: {
                ((UpdatesNoticeActivity.ContentCallback) this.target).this$0.handleSecondaryAction();
                return;
            }
            case 1: {
                ((UpdatesNoticeActivity.ContentCallback) this.target).this$0.finish();
                return;
            }
            // Code 0 falls out of the switch into the primary action below.
            case 0: 
        }
        ((UpdatesNoticeActivity.ContentCallback) this.target).this$0.handlePrimaryAction();
    }
}
