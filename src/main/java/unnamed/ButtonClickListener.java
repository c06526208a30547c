/*
 * Lets one listener class serve several buttons: each instance stores an action code and a target
 * activity, and onClick runs the matching call, such as like, unlike, bookmark, share, close, or
 * phone.
 */
package unnamed;

import android.view.View;

import com.torvibex.beanibazarhelpline.ui.main.updates.fenleDor.UpdatesFenledorActivity;

/**
 * Runs one of six actions on an UpdatesFenledorActivity target, chosen by code 0 to 5.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Left untyped, so the cast happens only when a click arrives.
     */
    public final Object target;

    public ButtonClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target must be an UpdatesFenledorActivity, or each case fails its
        // cast.
        switch (this.action) {
            // A code outside 0 to 5 ends up here, and throw null throws a NullPointerException.
            default: {
                throw null;
            }
            case 5: {
                ((UpdatesFenledorActivity) this.target).handleShareWithFirebaseDynamicLinks();
                return;
            }
            case 4: {
                ((UpdatesFenledorActivity) this.target).handleBookmark();
                return;
            }
            case 3: {
                ((UpdatesFenledorActivity) this.target).markUnlike();
                return;
            }
            case 2: {
                ((UpdatesFenledorActivity) this.target).markLike();
                return;
            }
            case 1: {
                ((UpdatesFenledorActivity) this.target).finish();
                return;
            }
            // Code 0 has no body of its own, so it leaves the switch and reaches callPhone below.
            case 0: 
        }
        ((UpdatesFenledorActivity) this.target).callPhone();
    }
}
