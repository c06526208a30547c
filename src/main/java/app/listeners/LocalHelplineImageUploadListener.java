/*
 * Completes the save of a local helpline once its logo upload task yields a URI. The URI is
 * written into helplineToSave as the logo, then the whole object goes to the localhelplines
 * collection, as a new document when there is no existingHelpline or over the existing document
 * otherwise. Each Firestore result, success or failure, hides the progress bar, shows a toast and
 * finishes the activity.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddLocalHelplineActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocalHelplineImageUploadListener implements OnCompleteListener<Uri> {

    public final AddLocalHelplineActivity activity;

    public LocalHelplineImageUploadListener(AddLocalHelplineActivity addLocalHelplineActivity) {
        activity = addLocalHelplineActivity;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> task) {
        // If the upload fails, the progress bar is hidden and a message is shown; the activity stays
        // open.
        if (task.isSuccessful()) {
            // The task's result is treated as the logo address and stored as its string form, so
            // it must be set before the object is written.
            Uri imageUri = task.getResult();
            activity.helplineToSave.setLogo(imageUri.toString());
            // A null existingHelpline marks add mode; any other value means the screen is editing
            // a stored helpline.
            if (activity.existingHelpline == null) {
                // document() with no argument creates a reference with a Firestore-generated ID,
                // so every add makes a fresh document.
                activity.firestore.collection("localhelplines")
                        .document()
                        .set(activity.helplineToSave)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Local helpline added", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Failed to add local helpline", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        });
            } else {
                // set without SetOptions.merge replaces the whole stored document with
                // helplineToSave, so fields it does not hold are removed.
                activity.firestore.collection("localhelplines")
                        .document(activity.existingHelpline.getDocId())
                        .set(activity.helplineToSave)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Local helpline edited", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Failed to edit local helpline", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        });
            }

        } else {
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Failed to upload logo", Toast.LENGTH_SHORT).show();
        }
    }
}
