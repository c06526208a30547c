/*
 * Fills the payment screen's deposit spinner from a query result, one entry per document's name
 * field, in result order. The spinner then gets a PaymentDepositSelectionListener built from this
 * listener.
 */
package app.listeners

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.PaymentDepositSelectionListener
import com.torvibex.beanibazarhelpline.activities.PaymentRequestJubayerElectronics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class PaymentDepositSpinnerListener(val activity: PaymentRequestJubayerElectronics): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {

        val bankListArray = ArrayList<String>()


       for (document in result!!) {
           // A document without a name field adds the text "null".
           val bankName = "${document["name"]}"
           bankListArray.add(bankName)
       }

       val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item,
           bankListArray)
       // Closed and dropdown rows use different platform layouts.
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
       activity.findViewById<Spinner>(R.id.deposite_spinner).adapter = adapter

        // This listener is passed so the selection handler can reach its activity.
        activity.findViewById<Spinner>(R.id.deposite_spinner).onItemSelectedListener =
            PaymentDepositSelectionListener(this)



    }
}
