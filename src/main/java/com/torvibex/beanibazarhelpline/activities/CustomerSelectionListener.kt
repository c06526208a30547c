/*
 * Records the customer picked in a spinner on the activity reached through the parent listener, so
 * saving a target can read it; clearing the selection changes nothing.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import app.listeners.TargetCustomerSpinnerListener

class CustomerSelectionListener(val parentListener: TargetCustomerSpinnerListener) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        parentListener.activity.singleCustomer = parent.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
