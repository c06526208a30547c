/*
 * Runs after a prescription decline succeeds: it stops the adapter's pull-to-refresh spinner,
 * shows a toast, drops the declined Prescription from the adapter's list and redraws.
 */
package app.pharmacy;

import android.widget.Toast;

import com.torvibex.beanibazarhelpline.model.Prescription;
import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionAdapter;
import com.google.android.gms.tasks.OnSuccessListener;

public class PrescriptionDeclineSuccessListener
        implements OnSuccessListener {
    public final PrescriptionAdapter adapter;
    public final Prescription prescription;

    public PrescriptionDeclineSuccessListener(PrescriptionAdapter adapter, Prescription prescription) {
        this.adapter = adapter;
        this.prescription = prescription;
    }

    @Override
    public void onSuccess(Object o) {
        adapter.refreshLayout.setRefreshing(false);
        Toast.makeText(adapter.context, "Prescription declined", Toast.LENGTH_SHORT).show();
        // This drops the object passed to the constructor; notifyDataSetChanged then rebinds every
        // row rather than animating a single removal.
        adapter.prescriptions.remove(prescription);
        adapter.notifyDataSetChanged();
    }
}
