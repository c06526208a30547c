/*
 * Fills the order screen's customer spinner from a customers query result. Each document's
 * customerName becomes one entry, in result order. The spinner then gets a
 * CustomerItemSelectedListener built from this listener, which also carries the document
 * reference.
 */
package app.listeners

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerOrderNowActivity
import com.torvibex.beanibazarhelpline.activities.CustomerItemSelectedListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

class OrderCustomerSpinnerListener(
    val activity: JubayerOrderNowActivity,
    val reference: DocumentReference
): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {

        val customerListArray = ArrayList<String>()


        for (document in result!!) {
            // A missing field appears as the text "null" because the template stringifies null.
            val customerName = "${document["customerName"]}"
            customerListArray.add(customerName)
        }

        val adapter = ArrayAdapter(
            activity, android.R.layout.simple_spinner_item,
            customerListArray
        )
        // The closed spinner and its open list use separate platform row layouts.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activity.findViewById<Spinner>(R.id.customer_spinner).adapter = adapter

        // The selection listener is set after the adapter, so it only applies once entries exist.
        activity.findViewById<Spinner>(R.id.customer_spinner).onItemSelectedListener =
            CustomerItemSelectedListener(this)

    }
}
