/*
 * Finishes the notice edit screen when the success snackbar goes away, reaching the activity
 * through its NoticeEditSuccessListener and that listener's NoticeSaveListener.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class NoticeEditDismissCallback extends Snackbar.Callback {
public final NoticeEditSuccessListener owner;

public NoticeEditDismissCallback(NoticeEditSuccessListener noticeEditSuccessListener){
        this.owner = noticeEditSuccessListener;
        }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        owner.owner.activity.finish();
    }
}
