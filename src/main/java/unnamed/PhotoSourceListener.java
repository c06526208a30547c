/*
 * Handles a dialog choice for a profile fragment: code 1 picks an image from the gallery, code 0
 * takes a photo, and any other code throws a NullPointerException.
 */
package unnamed;

import android.content.DialogInterface;

import com.torvibex.beanibazarhelpline.ui.brinelin.profile.ProfileFragment;

public final class PhotoSourceListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public PhotoSourceListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        // The clicked item index n is ignored, and only the stored code picks the branch.
        switch (this.action) {
            default: {
                throw null;
            }
            case 1: {
                // Each branch dismisses the dialog before it starts its action.
                dialogInterface.dismiss();
                ((ProfileFragment) this.target).pickFromGallery();
                return;
            }
            case 0: 
        }
        dialogInterface.dismiss();
        ((ProfileFragment) this.target).takePhoto();
    }
}
