/*
 * Loads product items from a Firestore query into the SydeRaProduct screen. On a successful task
 * every document is mapped to SydeRa, given its document ID and appended to galleryItems, and a
 * new SydeRaListAdapter over that list is set on galleryList. A failed task leaves the screen
 * unchanged.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.SydeRaProduct;
import com.torvibex.beanibazarhelpline.adapters.SydeRaListAdapter;
import com.torvibex.beanibazarhelpline.model.SydeRa;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public class SydeRaLoadListener implements OnCompleteListener<QuerySnapshot> {

    public final SydeRaProduct product;

    public SydeRaLoadListener(SydeRaProduct sydeRaProduct) {
        product = sydeRaProduct;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            QuerySnapshot snapshots = task.getResult();
            for (QueryDocumentSnapshot snapshot : snapshots) {
                SydeRa galleryItem = snapshot.toObject(SydeRa.class);
                // Copies the Firestore document ID onto the item so it carries the ID of the
                // document it was read from.
                galleryItem.setDocId(snapshot.getId());
                product.galleryItems.add(galleryItem);
            }
            // The adapter receives the activity's own list, so it shows every item added so far,
            // including any from before this load.
            SydeRaListAdapter adapter = new SydeRaListAdapter(product, product.galleryItems);
            product.galleryList.setAdapter(adapter);
        }
    }
}
