/*
 * After an upload succeeds, hides the progress bar on the HelplineImageUploadListener's activity
 * and shows a short toast, leaving the activity open.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public class UploadSuccessListener implements OnSuccessListener<Void> {

    public final HelplineImageUploadListener owner;

    public UploadSuccessListener(HelplineImageUploadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
        owner.activity.mprogressBar.setVisibility(View.GONE);
        Toast.makeText(owner.activity, "Sucessfully uploaded", Toast.LENGTH_SHORT).show();
    }
}
