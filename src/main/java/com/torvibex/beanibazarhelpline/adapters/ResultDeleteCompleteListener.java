/*
 * Second step of deleting a result: once the first delete succeeds, it deletes the result's
 * document under the signed-in user's myresults collection and passes that outcome to the toast
 * step.
 */
package com.torvibex.beanibazarhelpline.adapters;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.torvibex.beanibazarhelpline.model.Result;

public class ResultDeleteCompleteListener implements OnCompleteListener<Void> {
    public final ResultDeleteConfirmListener confirmListener;
    public final Result result;

    public ResultDeleteCompleteListener(ResultDeleteConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            // Captured during the click that starts the first delete, so later steps hold this
            // object rather than a list index.
            this.result = confirmListener.menuItemListener.menuClickListener.adapter.results.get(confirmListener.menuItemListener.menuClickListener.position);
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        // If the first delete fails, the chain ends here without a message and the list is
        // unchanged.
        if(task.isSuccessful()){
            CollectionReference userCollection = confirmListener.menuItemListener.menuClickListener.adapter.firestore.collection("users")
                    .document(confirmListener.menuItemListener.menuClickListener.adapter.user.getUid())
                    .collection("myresults");
            userCollection.document(result.getDocumentId()).delete()
                    .addOnCompleteListener(new ResultDeleteToastListener(ResultDeleteCompleteListener.this));
        }
    }
}
