/*
 * Records the five-star tally for a support entry. On a successful query, AppUtils.putSnapshotSize
 * fills a map under the key 5_star, and that map is written into the current itSupport document.
 * FiveStarReviewSavedListener then takes over.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;

public class FiveStarCountListener implements OnSuccessListener<QuerySnapshot> {

    public final ItSupportUpdateListener host;

    public FiveStarCountListener(ItSupportUpdateListener host) {
        this.host = host;
    }


    @Override
    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
        HashMap<String, Object> map = new HashMap<>();
        AppUtils.putSnapshotSize(queryDocumentSnapshots, map, "5_star");
        // The merge option overwrites only 5_star and keeps the document's other fields, such as
        // the other star counts.
        host.activity.firestore.collection("itSupport").document(host.activity.supportDocumentId)
                .set(map, SetOptions.merge())
                .addOnSuccessListener(new FiveStarReviewSavedListener(this));
    }
}
