/*
 * Reacts to a customer being picked in a spinner. It stores the chosen name on the handler's
 * activity as singleCustomer, then queries the customers collection under the handler's reference
 * for documents whose customerName equals that name. On success it passes each match to four
 * balance text views. The handler supplies both the activity whose views are used and the
 * Firestore reference the query starts from.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import app.common.util.helpers.setSnapshotField
import app.listeners.OrderCustomerSpinnerListener

class CustomerItemSelectedListener(val handler: OrderCustomerSpinnerListener) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        handler.activity.singleCustomer = parent.getItemAtPosition(position).toString()
        handler.reference
                .collection("customers")
                .whereEqualTo("customerName", handler.activity.singleCustomer)
                .get().addOnSuccessListener(object : OnSuccessListener<Any> {
                    override fun onSuccess(result: Any?) {
                        // If several customers share the name, each match is handed to the same
                        // four views in turn, so the last document returned is the one left in
                        // them. With no match, setSnapshotField is never called and the views keep
                        // their previous content.
                        for (document in result as QuerySnapshot) {

                            handler.activity.findViewById<TextView>(R.id.credit_limit_tv).setSnapshotField("credit_limit_tv", document, "limit")
                            handler.activity.findViewById<TextView>(R.id.actual_bal_tv).setSnapshotField("actual_bal_tv", document, "actualBalance")
                            handler.activity.findViewById<TextView>(R.id.pending_val_tv).setSnapshotField("pending_val_tv", document, "pendingVal")
                            handler.activity.findViewById<TextView>(R.id.current_val_tv).setSnapshotField("current_val_tv", document, "currentVal")
                        }
                    }
                })
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
