/*
 * Bridges a spinner to the payment form: each selection copies the chosen item's text into
 * singleCustomer on the activity held by the wrapped PaymentCustomerSpinnerListener.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import app.listeners.PaymentCustomerSpinnerListener

class PaymentCustomerSelectionListener(val listener: PaymentCustomerSpinnerListener): AdapterView.OnItemSelectedListener {
    /**
     * Left empty, so a cleared selection keeps the last customer value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
       listener.activity.singleCustomer = parent.getItemAtPosition(position).toString()
    }
}
