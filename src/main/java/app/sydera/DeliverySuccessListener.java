/*
 * Last step of the delivery chain started by HistoryWriteListener: after the history entry is
 * saved it hides the progress bar, opens DeliverySucessActivity and finishes the delivery page. It
 * reaches the activity through the HistoryWriteListener that created it.
 */
package app.sydera;

import android.content.Intent;
import android.view.View;

import com.torvibex.beanibazarhelpline.activities.DeliverySucessActivity;
import com.torvibex.beanibazarhelpline.sydera.SydeRaDeliveryPageActivity;
import com.google.android.gms.tasks.OnSuccessListener;

public class DeliverySuccessListener implements OnSuccessListener {
    public final HistoryWriteListener historyWriter;

    public DeliverySuccessListener(HistoryWriteListener historyWriter) {
        this.historyWriter = historyWriter;
    }

    @Override
    public void onSuccess(Object o) {
        historyWriter.activity.progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(historyWriter.activity, DeliverySucessActivity.class);
        historyWriter.activity.startActivity(intent);
        historyWriter.activity.finish();
    }
}
