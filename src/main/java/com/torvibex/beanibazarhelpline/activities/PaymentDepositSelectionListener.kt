/*
 * Bridges a spinner to the payment form: each selection copies the chosen item's text into
 * singleDeposite on the activity held by the wrapped PaymentDepositSpinnerListener.
 */
package com.torvibex.beanibazarhelpline.activities

import android.view.View
import android.widget.AdapterView
import app.listeners.PaymentDepositSpinnerListener

class PaymentDepositSelectionListener(val listener: PaymentDepositSpinnerListener): AdapterView.OnItemSelectedListener {
    /**
     * Left empty, so a cleared selection keeps the last deposit value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
       listener.activity.singleDeposite = parent.getItemAtPosition(position).toString()
    }
}
