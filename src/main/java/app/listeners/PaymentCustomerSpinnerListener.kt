/*
 * Fills the payment screen's customer spinner from a customers query result. Each document's
 * customerName becomes one entry, in the order the result returns them. The spinner then gets a
 * PaymentCustomerSelectionListener built from this listener.
 */
package app.listeners

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.PaymentCustomerSelectionListener
import com.torvibex.beanibazarhelpline.activities.PaymentRequestJubayerElectronics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class PaymentCustomerSpinnerListener(val activity: PaymentRequestJubayerElectronics): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {

        val customerListArray = ArrayList<String>()


        for (document in result!!) {
            // A missing customerName field is added as the text "null".
            val customerName = "${document["customerName"]}"
            customerListArray.add(customerName)
        }

        val adapter = ArrayAdapter(
            activity, android.R.layout.simple_spinner_item,
            customerListArray
        )
        // Closed and dropdown rows use separate platform layouts.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activity.findViewById<Spinner>(R.id.customer_spinner).adapter = adapter

        // Set after the adapter so the listener works on the new entries.
        activity.findViewById<Spinner>(R.id.customer_spinner).onItemSelectedListener =
            PaymentCustomerSelectionListener(this)

    }
}
