/*
 * Runs when the helpline cover image upload finishes. On success it stores the download URI on the
 * helpline, writes the whole helpline under location, thana, helplines, category and accounts, and
 * only after that write succeeds writes the same object to the user's myhelplines collection. The
 * document id is the activity's docId when one is set, otherwise the accountId given to this
 * listener. A failed location write hides the progress bar and re-enables the update button, so
 * the user can send again.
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

import de.mateware.snacky.Snacky;

import app.common.util.helpers.AppUtils;

public class HelplineCoverUploadListener implements OnCompleteListener<Uri> {
    public final AddEditServiceActivity activity;
    /**
     * Id used for the account document only when the activity has no docId; the edit path ignores
     * it.
     */
    public final String accountId;
    public HelplineCoverUploadListener(AddEditServiceActivity activity,String accountId){
        this.activity = activity;
        this.accountId = accountId;
    }
    @Override
    public void onComplete(@NonNull Task<Uri> task) {
        // A failed upload hides the progress bar and re-enables the submit button so the user can
        // try again; ImageUploadFailureListener, on the same task, shows the message.
        if (task.isSuccessful()) {
            // The result is read only after isSuccessful, where it holds the uploaded image's URI;
            // setting it before any write puts the cover image into both saved copies.
            Uri uri = task.getResult();
            activity.helpline.setCoverimage(uri.toString());
            // A non-null docId means an existing helpline is being saved under that id; a null
            // docId falls to the branch that uses accountId.
            if (activity.docId != null) {
                // The path is built from the helpline's thana and category, so both must be set
                // before this runs; set replaces the whole document with the helpline object.
                activity.db.collection("location")
                        .document(activity.helpline.getThana())
                        .collection("helplines")
                        .document(activity.helpline.getCategory())
                        .collection("accounts")
                        .document(activity.docId)
                        .set(activity.helpline)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid2) {
                                // The user copy is written with the same docId as the location
                                // copy, so both documents share an id; it runs only inside the
                                // first write's success handler.
                                CollectionReference userReference = activity.db.collection("users");
                                AppUtils._getUserCollection(activity.user,userReference,"myhelplines")
                                        .document(activity.docId)
                                        .set(activity.helpline)
                                        .addOnSuccessListener(new CoverImageUploadListener(HelplineCoverUploadListener.this));
                            }
                        }).addOnFailureListener(e -> {
                    // Only the location write has this failure handler; if it fails the user copy
                    // is never written.
                    activity.mprogressBar.setVisibility(View.GONE);
                    activity.mUpdate_button.setEnabled(true);
                    Toast.makeText(activity,"Failed to upload cover image",Toast.LENGTH_SHORT).show();
                });
            } else {
                // Same two-step write for a new helpline:
                // location/{thana}/helplines/{category}/accounts/{accountId} first, then
                // users/{uid}/myhelplines/{accountId} after it succeeds.
                activity.db.collection("location").document(
                        activity.helpline.getThana()).collection("helplines").document(
                        activity.helpline.getCategory()).collection("accounts").document(accountId).set(
                        activity.helpline).addOnSuccessListener(aVoid -> {
                    activity.db.collection("users").document(
                            activity.user.getUid()).collection("myhelplines").document(
                            accountId).set(
                            activity.helpline).addOnSuccessListener(new
                            OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }
                            });
                }).addOnFailureListener(e -> {
                    activity.mprogressBar.setVisibility(View.GONE);
                    activity.mUpdate_button.setEnabled(true);
                    Snackbar snackbar = Snacky.builder()
                            .setActivity(activity)
                            .setDuration(Snackbar.LENGTH_SHORT)
                            .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                            .setText("Failed to Add Helpline")
                            .setIcon(activity.getResources().getDrawable(R.drawable.ic_close_black_24dp))
                            .build();
                    // The callback is built from this listener and added before show, so the
                    // snackbar's dismissal reaches it.
                    snackbar.addCallback(new CoverImageDismissCallback(HelplineCoverUploadListener.this));
                    snackbar.show();
                });
            }
        } else {
            activity.mprogressBar.setVisibility(View.GONE);
            activity.mUpdate_button.setEnabled(true);
        }
    }



}
