/*
 * Completion handler for a helpline image upload. It stores the download URL on the activity's
 * helpline and then writes the whole helpline to Firestore. With no docId it creates
 * location/thana/helplines/category/accounts/helplineId and then copies it into the user's
 * myhelplines. With a docId it merges into the same two places under that id. Success passes on to
 * HelplineCreatedListener or UploadSuccessListener, and failures hide the progress bar and
 * re-enable mUpdate_button.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.SetOptions;

import de.mateware.snacky.Snacky;

import app.common.util.helpers.AppUtils;

public class HelplineImageUploadListener implements OnCompleteListener<Uri> {
    public final AddEditServiceActivity activity;
    public final String helplineId;

    public HelplineImageUploadListener(AddEditServiceActivity addEditServiceActivity, String docId) {
        activity = addEditServiceActivity;
        helplineId = docId;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> task) {
        // On an unsuccessful upload the progress bar is hidden, the submit button is re-enabled
        // and a message is shown.
        if (task.isSuccessful()) {
            Uri downloadUri = task.getResult();
            // The image URL must be set before the writes below, because each of them serializes
            // the whole helpline object.
            activity.helpline.setImage(downloadUri.toString());
            // A null docId marks a new helpline, so the caller-supplied helplineId becomes its
            // document id in both collections.
            if (activity.docId == null) {
                // The path is built from the helpline's thana and category, so both must be
                // non-null here or Firestore rejects the document path.
                activity.db.collection("location")
                        .document(activity.helpline.getThana())
                        .collection("helplines")
                        .document(activity.helpline.getCategory())
                        .collection("accounts")
                        .document(helplineId)
                        .set(activity.helpline)
                        .addOnSuccessListener((OnSuccessListener<Void>)
                                aVoid -> activity.db
                                        .collection("users")
                                        .document(activity.user.getUid())
                                        .collection("myhelplines")
                                        .document(helplineId)
                                        .set(activity.helpline)
                                        .addOnSuccessListener(new HelplineCreatedListener(this)))
                        .addOnFailureListener(e -> {
                            activity.mprogressBar.setVisibility(View.GONE);

                            activity.mUpdate_button.setEnabled(true);

                            Snackbar snackbar = Snacky.builder()
                                    .setActivity(activity)
                                    .setDuration(Snackbar.LENGTH_SHORT)
                                    .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                                    .setText("Failed to Add Helpline")
                                    .setIcon(activity.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                                    .build();
                            // HelplineFinishCallback is given this listener and runs when the
                            // failure snackbar is dismissed.
                            snackbar.addCallback(new HelplineFinishCallback(this));
                            snackbar.show();
                        });
            } else {
                // Editing merges into the existing document at docId, so fields the helpline
                // object does not carry stay as they were.
                activity.db
                        .collection("location")
                        .document(activity.helpline.getThana())
                        .collection("helplines")
                        .document(activity.helpline.getCategory())
                        .collection("accounts")
                        .document(activity.docId)
                        .set(activity.helpline, SetOptions.merge())
                        .addOnSuccessListener(new OnSuccessListener() {
                            @Override
                            public void onSuccess(Object o) {
                                Void aVoid = (Void) o;
                                CollectionReference collection = activity.db
                                        .collection("users");
                                // The user's copy is reached through AppUtils._getUserCollection
                                // with the users collection and the myhelplines name, and is
                                // merged the same way as the location copy.
                                AppUtils._getUserCollection(activity.user, collection, "myhelplines").document(activity.docId)
                                        .set(activity.helpline, SetOptions.merge())
                                        .addOnSuccessListener(new UploadSuccessListener(HelplineImageUploadListener.this));
                            }
                        })
                        .addOnFailureListener(e -> {
                            activity.mprogressBar.setVisibility(View.GONE);

                            activity.mUpdate_button.setEnabled(true);

                            Toast.makeText(activity, "Failed to upload helpline image", Toast.LENGTH_SHORT).show();
                        });
            }
        } else {
            activity.mprogressBar.setVisibility(View.GONE);

            activity.mUpdate_button.setEnabled(true);

            Toast.makeText(activity, "Failed to upload helpline image", Toast.LENGTH_SHORT).show();
        }
    }
}
