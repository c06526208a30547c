/*
 * Turns each SRTarget row into ten plain text cells for the targets table. getCellView picks the
 * field by column index, and createTextView wraps that field in a new styled TextView.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.codecrafters.tableview.TableDataAdapter

class ViewTargetsTableData(context: Context?, data: List<SRTarget>?) : TableDataAdapter<SRTarget>(context, data) {
    private val textSize = 14

    /**
     * Creates a new view for every cell. The text size of 14 is in scaled pixels and the padding
     * is in pixels.
     */
    private fun createTextView(data: String?): View {
        val textView = TextView(context)
        textView.text = data
        textView.setPadding(20, 10, 20, 10)
        textView.textSize = textSize.toFloat()

        return textView
    }
    override fun getCellView(rowIndex: Int, columnIndex: Int, parentView: ViewGroup?): View? {
        val target = getRowData(rowIndex)

        // The indices follow the header order set in ViewTargetCustomerJubayer, and any column
        // beyond 9 returns null.
        return when (columnIndex) {
            0 -> createTextView(target.targetDate)
            1 -> createTextView(target.customerName)
            2 -> createTextView(target.tso)
            3 -> createTextView(target.category)
            4 -> createTextView(target.product)
            5 -> createTextView(target.qty)
            6 -> createTextView(target.dpRate)
            7 -> createTextView(target.dpValue)
            8 -> createTextView(target.tpRate)
            9 -> createTextView(target.tpValue)
            else -> null
        }
    }
}
