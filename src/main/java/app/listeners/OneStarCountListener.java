/*
 * Handles the result of a one-star review query: AppUtils.putSnapshotSize fills a map under the
 * key "1_star", which is merged into the itSupport document named by the activity's
 * supportDocumentId; once saved, OneStarSavedListener updates the screen.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import app.common.util.helpers.AppUtils;

import java.util.HashMap;

public class OneStarCountListener implements OnSuccessListener<QuerySnapshot> {
    final public ItSupportUpdateListener parent;
    public OneStarCountListener(ItSupportUpdateListener itSupportUpdateListener){
        this.parent = itSupportUpdateListener;
    }

    @Override
    public void onSuccess(QuerySnapshot querySnapshot) {
        HashMap<String, Object> totalStarCount = new HashMap<>();
        AppUtils.putSnapshotSize(querySnapshot,totalStarCount,"1_star");
        // Merge writes only the keys in the map, so other star counts already on the document are
        // left as they are.
        parent.activity.firestore.collection("itSupport").document(parent.activity.supportDocumentId)
                .set(totalStarCount, SetOptions.merge())
                .addOnSuccessListener(new OneStarSavedListener(this));

    }
}
