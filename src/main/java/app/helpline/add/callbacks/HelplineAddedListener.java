/*
 * Success callback for a save task that shows a short confirmation toast on the activity hosting
 * the fragment held by the given save listener.
 */
package app.helpline.add.callbacks;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

public final class HelplineAddedListener<TResult> implements OnSuccessListener {
    public final HelplineSaveListener fragment;

    public HelplineAddedListener(HelplineSaveListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object it) {
        Toast.makeText(this.fragment.getFragment().getActivity(), "Helpline added successfully", Toast.LENGTH_SHORT).show();
    }
}
