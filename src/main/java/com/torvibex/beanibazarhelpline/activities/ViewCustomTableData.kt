/*
 * Table adapter that renders each customer row as text cells for column indices 0 to 8, in the
 * same order as the header labels set by the customer list screen. Each cell is a new padded
 * TextView, and numeric fields are shown through toString.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvibex.beanibazarhelpline.model.SRCustomer
import de.codecrafters.tableview.TableDataAdapter

class ViewCustomTableData(context: Context?, data: List<SRCustomer>?) : TableDataAdapter<SRCustomer>(context, data) {
    /**
     * The TextView textSize setter takes scaled pixels, so cells use 14sp.
     */
    private val textSize = 14
    override fun getCellView(rowIndex: Int, columnIndex: Int, parentView: ViewGroup?): View? {
        val request: SRCustomer = getRowData(rowIndex)
        when (columnIndex) {
            0 -> return createCellView(request.date)
            1 -> return createCellView(request.customerName)
            2 -> return createCellView(request.phone)
            3 -> return createCellView(request.address)
            4 -> return createCellView(request.limit.toString())
            5 -> return createCellView(request.actualBalance.toString())
            6 -> return createCellView(request.pendingVal.toString())
            7 -> return createCellView(request.currentVal.toString())
            8 -> return createCellView(request.status)
        }
        // Any column index outside 0 to 8 gets no view.
        return null
    }

    private fun createCellView(value: String?): View {
        val cell = TextView(context)
        cell.text = value
        cell.setPadding(20, 10, 20, 10)
        cell.textSize = textSize.toFloat()
        return cell
    }
}
