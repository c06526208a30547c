/*
 * Reacts to a product being picked in a spinner. It records the product's name on the handler's
 * activity as singleProduct, then queries the products collection under the handler's reference by
 * name. For each match, it passes the document and its price field to price_textview through
 * setSnapshotField.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import app.common.util.helpers.setSnapshotField
import app.listeners.OrderProductSpinnerListener

class ProductItemSelectedListener(val handler: OrderProductSpinnerListener) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        handler.activity.singleProduct = parent.getItemAtPosition(position).toString()
        handler.reference
                .collection("products")
                .whereEqualTo("name", handler.activity.singleProduct)
                .get().addOnSuccessListener(object : OnSuccessListener<Any> {
                    override fun onSuccess(result: Any?) {
                        // With several products of the same name, each match is handed to the view
                        // in turn, and the last one returned stays shown. The total price is not
                        // recomputed here; updateTotalPrice runs only on the next quantity edit.
                        for (document in result as QuerySnapshot) {
                            // getting price and showing the price in price textview
                            handler.activity.findViewById<TextView>(R.id.price_textview).setSnapshotField(
                                    "price_textview", document,
                                    "price")
                        }
                    }
                })
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
