package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;

/**
 * Runs one of six actions on a ContentCallback target, chosen by code 0 to 5.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target must be a UpdatesFenledorActivity.ContentCallback, or each case fails its
        // cast.
        switch (this.action) {
            default: {
                // Any code outside 0 to 5 throws a NullPointerException here.
                throw null;
            }
            case 5: {
                UpdatesFenledorActivity.access$handleShareWithFirebaseDynamicLinks(((UpdatesFenledorActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 4: {
                UpdatesFenledorActivity.access$handleBookmark(((UpdatesFenledorActivity.ContentCallback) this.target).this$0);
                return;
            }
            case 3: {
                ((UpdatesFenledorActivity.ContentCallback) this.target).this$0.handleTertiaryAction();
                return;
            }
            case 2: {
                ((UpdatesFenledorActivity.ContentCallback) this.target).this$0.handleSecondaryAction();
                return;
            }
            case 1: {
                ((UpdatesFenledorActivity.ContentCallback) this.target).this$0.finish();
                return;
            }
            // Code 0 falls out of the switch into the primary action below.
            case 0: 
        }
        ((UpdatesFenledorActivity.ContentCallback) this.target).this$0.handlePrimaryAction();
    }
}
