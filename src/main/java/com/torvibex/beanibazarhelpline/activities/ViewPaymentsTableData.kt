/*
 * Turns each SRPaymentRequest row into nine plain text cells for the payments table. getCellView
 * picks the field by column index, and createTextView builds a new styled TextView for that field.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.codecrafters.tableview.TableDataAdapter

class ViewPaymentsTableData(context: Context?, data: List<SRPaymentRequest>?) : TableDataAdapter<SRPaymentRequest>(context, data)
{
    private val textSize = 14

    /**
     * Builds a new view on every call. The text size of 14 is in scaled pixels and the padding is
     * in pixels.
     */
    private fun createTextView(data: String?): View {
        val textView = TextView(context)
        textView.text = data
        textView.setPadding(20, 10, 20, 10)
        textView.textSize = textSize.toFloat()

        return textView
    }

    override fun getCellView(rowIndex: Int, columnIndex: Int, parentView: ViewGroup?): View? {

        val paymentRequest = getRowData(rowIndex)

        // The column order must match the header labels set in ViewPaymentReportsJubayer, and any
        // index past 8 gives no view.
        return when (columnIndex) {
                0 -> createTextView(paymentRequest.date)
		1 -> createTextView(paymentRequest.customerName)
                2 -> createTextView(paymentRequest.bank)
		3 -> createTextView(paymentRequest.paymentMethod)
		4 -> createTextView(paymentRequest.refNo)
		5 -> createTextView(paymentRequest.amount)
		6 -> createTextView(paymentRequest.remarks)
		7 -> createTextView(paymentRequest.branch)
    		8 -> createTextView(paymentRequest.clearAmount)
		else -> null
        }
    }



}
