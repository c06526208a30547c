/*
 * Shows a short failure toast on the service edit screen when an image upload task fails. The
 * exception is not examined and the screen stays open.
 */
package app.listeners;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.google.android.gms.tasks.OnFailureListener;

public class ImageUploadFailureListener implements OnFailureListener {

    public final AddEditServiceActivity activity;

    public ImageUploadFailureListener(AddEditServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Toast.makeText(activity, "Failed to upload image", Toast.LENGTH_SHORT).show();
    }
}
