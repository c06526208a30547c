/*
 * Second stage of saving a product. When the image upload task completes, it stores the returned
 * URI on the new product and writes that product to the sydeRaItems collection. With no existing
 * product it adds a new document; otherwise it replaces the existing product's document. Every
 * outcome, success or failure at either stage, hides the progress bar, shows a toast and finishes
 * the activity.
 */
package app.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torvibex.beanibazarhelpline.activities.AddSydeRaProduct;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class ProductImageUploadListener implements OnCompleteListener<Uri> {

    public final AddSydeRaProduct activity;

    public ProductImageUploadListener(AddSydeRaProduct activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Uri> task) {
        // A failed upload hides the spinner, shows a message and closes the screen.
        if (task.isSuccessful())
        {
            // getResult is read only inside the success branch, where the task holds a URI. Its
            // string form becomes the product's stored image value.
            Uri uploadedImageUrl = task.getResult();
            activity.newProduct.setProductImage(uploadedImageUrl.toString());
            // A null existingProduct marks add mode. Any other value marks edit mode and supplies
            // the id of the document to overwrite.
            if (activity.existingProduct == null)
            {
                // document() with no argument generates a new id, so each add creates a separate
                // document rather than replacing one.
                activity.firestore.collection("sydeRaItems").document()
                        .set(activity.newProduct)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Product added", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Failed to add product", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        });
            }
            else
            {
                // set without merge options replaces the whole stored document with newProduct, so
                // fields not present on newProduct are dropped.
                activity.firestore.collection("sydeRaItems")
                        .document(activity.existingProduct.getDocId())
                        .set(activity.newProduct)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Product edited", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                activity.progressBar.setVisibility(View.GONE);
                                Toast.makeText(activity, "Failed to edit product", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        });
            }
        }
        else
        {
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, "Failed to upload image", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

}
