/*
 * Fills the order screen's product spinner from a query result, one entry per document's name
 * field, kept in result order. After the adapter is set, the spinner gets a
 * ProductItemSelectedListener built from this listener, which also holds the activity and document
 * reference.
 */
package app.listeners

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.JubayerOrderNowActivity
import com.torvibex.beanibazarhelpline.activities.ProductItemSelectedListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

class OrderProductSpinnerListener(
    val activity: JubayerOrderNowActivity,
    val reference: DocumentReference
): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {

       val productListArray = ArrayList<String>()


       for (document in result!!) {
           // A document without a name field adds the entry "null".
           val productName = "${document["name"]}"
           productListArray.add(productName)
       }

       val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item,
           productListArray)
       // The dropdown rows use a different platform layout from the closed spinner.
       adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
       activity.findViewById<Spinner>(R.id.product_spinner).adapter = adapter

        // The listener receives this object rather than the activity alone.
        activity.findViewById<Spinner>(R.id.product_spinner).onItemSelectedListener =
            ProductItemSelectedListener(this)

    }
}
