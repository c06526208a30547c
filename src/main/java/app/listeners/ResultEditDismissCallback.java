/*
 * Snackbar callback that finishes the result activity held by the wrapped
 * ResultSaveSuccessListener once the success snackbar is dismissed.
 */
package app.listeners;

import com.google.android.material.snackbar.Snackbar;

public class ResultEditDismissCallback extends Snackbar.Callback {

    public final ResultSaveSuccessListener listener;

    public ResultEditDismissCallback(ResultSaveSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);
        listener.activity.finish();
    }
}
