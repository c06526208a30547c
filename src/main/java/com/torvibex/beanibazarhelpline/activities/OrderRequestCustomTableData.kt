/*
 * Adapts a list of SROrder rows to the TableView library, building one padded TextView per cell.
 * Its columns run date, customer, product, qty, total price, status, which matches the header
 * order set in OrdersRequestJubayer.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvibex.beanibazarhelpline.model.SROrder
import de.codecrafters.tableview.TableDataAdapter

/**
 * Left and right cell padding in pixels, paired with a fixed 10 px at top and bottom.
 */
private const val TEXT_MARGIN_HORIZ : Int = 20

class OrderRequestCustomTableData(context: Context?, data: List<SROrder>?)
    : TableDataAdapter<SROrder>(context, data) {
    /**
     * The textSize setter on TextView takes scaled-pixel (sp) units, so cells render at 14sp.
     */
    private val textSize : Int = 14
    override fun getCellView(rowIndex: Int, columnIndex: Int, parentView: ViewGroup?): View? {
        val orders = getRowData(rowIndex)

        when(columnIndex) {
            0 -> return createTextCell(orders.date)
            1 -> return createTextCell(orders.customerName)
            2 -> return createTextCell(orders.product)
            3 -> return createTextCell(orders.qty)
            4 -> return createTextCell(orders.totalPrice)
            5 -> return createTextCell(orders.status)
        }

        // Any column index outside 0 to 5 yields no view.
        return null
    }

    private fun createTextCell(text: String?) : View {
        val textView = TextView(context)
        textView.text = text
        textView.setPadding(TEXT_MARGIN_HORIZ, 10, TEXT_MARGIN_HORIZ, 10)

        textView.textSize = textSize.toFloat()

        return textView
    }
}
