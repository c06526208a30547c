package app.listeners;

import android.view.View;

import com.torvibex.beanibazarhelpline.R;
import com.torvibex.beanibazarhelpline.activities.EventSaveCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;

import de.mateware.snacky.Snacky;

/**
 * Success listener for an event save. It reaches the screen through the callback's parent chain,
 * so that chain must still be live when the write completes.
 */
public class EventSaveSuccessListener implements OnSuccessListener<Void> {
    public final EventSaveCallback activity;

   public EventSaveSuccessListener(EventSaveCallback callback){
        this.activity = callback;
    }

    @Override
    public void onSuccess(Void aVoid) {
        // The notification is sent before any UI change, using the event's user name and the
        // parent's event id.
        activity.getParent().getActivity().sendEventNotification(
                activity.getParent().getActivity().event.getUserName(),
                activity.getParent().eventId
        );
        activity.getParent().getActivity().progressBar.setVisibility(View.GONE);
        Snackbar snackbar;
        // A null offerDocId is read as a new event and picks the "Created" text. Any other value
        // picks the "Edited" text.
        if(activity.getParent().getActivity().offerDocId == null){
            snackbar = Snacky.builder()
                    .setActivity(activity.getParent().getActivity())
                    .setText("Event Created Successfully")
                    .setBackgroundColor(activity.getParent().getActivity().getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }else {
            snackbar = Snacky.builder()
                    .setActivity(activity.getParent().getActivity())
                    .setText("Event Edited Successfully")
                    .setBackgroundColor(activity.getParent().getActivity().getResources().getColor(R.color.business_color))
                    .setDuration(Snackbar.LENGTH_SHORT)
                    .success();
        }

        // The dismiss callback is added before show() so it is in place before the snackbar can be
        // dismissed.
        snackbar.addCallback(new ProfileDismissCallback(this));
        snackbar.show();
    }
}
