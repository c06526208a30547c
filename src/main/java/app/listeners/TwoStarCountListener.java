/*
 * Handles the result of a two-star review query: AppUtils.putSnapshotSize fills a map under
 * "2_star", which is merged into the itSupport document named by supportDocumentId; on success
 * TwoStarSavedListener updates the screen.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;

public class TwoStarCountListener implements OnSuccessListener<QuerySnapshot> {
    public final ItSupportUpdateListener parent;
    public TwoStarCountListener(ItSupportUpdateListener itSupportUpdateListener){
        this.parent = itSupportUpdateListener;
    }

    @Override
    public void onSuccess(QuerySnapshot querySnapshot) {
        HashMap<String, Object> totalStarCount = new HashMap<>();
        AppUtils.putSnapshotSize(querySnapshot,totalStarCount,"2_star");
        // Merge changes only the keys in the map, so the other star counts stay.
        parent.activity.firestore.collection("itSupport").document(parent.activity.supportDocumentId).set(totalStarCount, SetOptions.merge())
                .addOnSuccessListener(new TwoStarSavedListener(this));

    }
}
