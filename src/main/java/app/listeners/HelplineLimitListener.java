/*
 * Enforces a limit of one helpline on AddEditServiceActivity from a query result. When adding, and
 * the query already returns a document, it shows a warning, disables the update button and closes
 * the screen.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.AddEditServiceActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.firestore.QuerySnapshot;

import de.mateware.snacky.Snacky;

public class HelplineLimitListener implements OnCompleteListener<QuerySnapshot> {
    public final AddEditServiceActivity activity;

    public HelplineLimitListener(AddEditServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        // A failed query changes nothing here, so the button stays enabled and the screen stays
        // open.
        if(task.isSuccessful()){
            // Adding (no docId) with one helpline already held triggers the warning and closes
            // the screen; editing the held one goes on.
            if(activity.docId == null && task.getResult().size() >= 1){
                Snackbar snackbar = Snacky.builder()
                        .setActivity(activity)
                        .setText("You cannot add more than 1 helpline")
                        .setBackgroundColor(activity.getResources().getColor(R.color.basic_color))
                        .setDuration(Snackbar.LENGTH_SHORT)
                        .warning();
                // The activity closes only after the warning is dismissed, so the user can read
                // the message first.
                snackbar.addCallback(new Snackbar.Callback(){
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        activity.finish();
                    }
                });
                snackbar.show();
                // The button is disabled at once, so nothing can be submitted while the snackbar
                // is still showing.
                activity.mUpdate_button.setEnabled(false);
            }

        }
    }
}
