/*
 * Handles a product choice: stores the product name on the activity, then queries products by that
 * exact name and writes each match's price into the price text view. When several documents share
 * the name, each write replaces the last, so the final match's price is the one shown.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import app.common.util.helpers.setSnapshotField
import kotlinx.android.synthetic.main.activity_target_entry_jubayer_electronics.*

class ProductSelectionListener(private val productLoader: ProductListLoader) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The activity and the Firestore document reference both come through the chain of loader,
        // category listener and categories-loaded listener.
        val targetEntryJubayerElectronics: TargetEntryJubayerElectronics = productLoader.categorySelectionListener.activityListener.activity
        targetEntryJubayerElectronics.singleProduct = parent.getItemAtPosition(position).toString()
        productLoader.categorySelectionListener.activityListener.reference
                .collection("products")
                .whereEqualTo("name", targetEntryJubayerElectronics.singleProduct)
                .get()
                .addOnSuccessListener { o ->
                    for (document in o) { //set product's price to textview
                        targetEntryJubayerElectronics.price_textview.setSnapshotField("price_textview", document, "price")
                    }
                }
    }

}
