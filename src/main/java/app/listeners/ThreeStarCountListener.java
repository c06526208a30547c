/*
 * Handles the result of a three-star review query: AppUtils.putSnapshotSize fills a map under
 * "3_star", which is merged into the itSupport document named by supportDocumentId; on success a
 * ReviewSavedListener built from this listener takes over.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;

public class ThreeStarCountListener implements OnSuccessListener<QuerySnapshot> {
    public final ItSupportUpdateListener parent;
    public ThreeStarCountListener(ItSupportUpdateListener itSupportUpdateListener){
        this.parent = itSupportUpdateListener;
    }

    @Override
    public void onSuccess(QuerySnapshot querySnapshot) {
        HashMap<String, Object> totalStarCount = new HashMap<>();
        AppUtils.putSnapshotSize(querySnapshot,totalStarCount,"3_star");
        // Merge changes only the keys in the map, so the other star counts stay.
        parent.activity.firestore.collection("itSupport").document(parent.activity.supportDocumentId).set(totalStarCount, SetOptions.merge())
                .addOnSuccessListener(new ReviewSavedListener(this));

    }
}
