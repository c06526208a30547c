package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.event.UpdatesEventActivity;

/**
 * Runs one of six actions on an UpdatesEventActivity.ContentCallback target, chosen by code 0 to
 * 5.
 */
public final class EventClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public EventClickListener(int action, Object target) {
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
                UpdatesEventActivity.access$handleShareWithFirebaseDynamicLinks(((UpdatesEventActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 4: {
                UpdatesEventActivity.access$handleBookmark(((UpdatesEventActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 3: {
                ((UpdatesEventActivity.ContentCallback) this.target).this$0.handleTertiaryAction();
                return;
            }
            case 2: {
                ((UpdatesEventActivity.ContentCallback) this.target).this$0.handleSecondaryAction();
                return;
            }
            case 1: {
                ((UpdatesEventActivity.ContentCallback) this.target).this$0.finish();
                return;
            }
            // Code 0 falls out of the switch into the primary action below.
            case 0: 
        }
        ((UpdatesEventActivity.ContentCallback) this.target).this$0.handlePrimaryAction();
    }
}
