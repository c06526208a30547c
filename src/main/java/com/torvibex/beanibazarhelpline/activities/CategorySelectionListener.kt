/*
 * Turns a category spinner choice into a product query: the chosen text is stored on the activity,
 * then products with that category are fetched.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import app.listeners.CategoriesLoadedListener

class CategorySelectionListener(val activityListener: CategoriesLoadedListener) : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        activityListener.activity.singleCategory = parent.getItemAtPosition(position).toString()
        // The result goes to ProductListLoader, which rebuilds the product spinner for this
        // category.
        activityListener.reference
                .collection("products")
                .whereEqualTo("category", activityListener.activity.singleCategory)
                .get()
                .addOnSuccessListener(ProductListLoader(this))
    }
}
