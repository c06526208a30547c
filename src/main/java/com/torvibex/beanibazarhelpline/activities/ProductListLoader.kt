/*
 * Fills the product spinner once a category's product query succeeds: each returned document's
 * name field becomes one spinner entry, in query order, and the spinner gets a listener that looks
 * up the chosen product's price.
 */
package com.torvibex.beanibazarhelpline.activities

import android.widget.ArrayAdapter
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.android.synthetic.main.activity_target_entry_jubayer_electronics.*

class ProductListLoader(val categorySelectionListener: CategorySelectionListener) : OnSuccessListener<Any> {
    override fun onSuccess(o: Any) {
        val queryDocumentSnapshots: QuerySnapshot = o as QuerySnapshot
        val categories: MutableList<String> = ArrayList()
        for (snapshot in queryDocumentSnapshots) {
            // A document with no name field adds the text "null", since toString is called on the
            // missing value.
            categories.add(snapshot["name"].toString())
        }
        val customerTargetEntry: TargetEntryJubayerElectronics = categorySelectionListener.activityListener.activity

        val dataAdapter = ArrayAdapter(customerTargetEntry, android.R.layout.simple_spinner_item, categories)
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        customerTargetEntry.product_spinner.adapter = dataAdapter
        // Each new category replaces both the adapter and the listener, so only the latest
        // category's products are selectable.
        customerTargetEntry.product_spinner.onItemSelectedListener = ProductSelectionListener(this)
    }

}
