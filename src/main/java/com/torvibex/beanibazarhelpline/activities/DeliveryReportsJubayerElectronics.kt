/*
 * Lists the logged-in SR user's delivered orders in a table. The username comes from the
 * "SR_IS_LOGGED_IN" preferences and filters the "orders" of one fixed company document by username
 * and status "Delivered". The table adapters are attached only when the query succeeds, so a
 * failed query leaves the table empty.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SROrder
import com.google.firebase.firestore.FirebaseFirestore
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter
import kotlinx.android.synthetic.main.activity_pending_order_summary_jubayer_electronics.*

class DeliveryReportsJubayerElectronics : AppCompatActivity() {
    val deliveredOrders: MutableList<SROrder> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_order_summary_jubayer_electronics)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Delivery Reports"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // An empty default matches only orders whose username is empty, so without a stored login
        // the table shows almost nothing.
        val username = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE).getString("SR_USERNAME", "")
        val companyDocument = FirebaseFirestore.getInstance().collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
        companyDocument.collection("orders").whereEqualTo("username", username).whereEqualTo("status", "Delivered").get().addOnSuccessListener {
            for (document in it) {
                deliveredOrders.add(document.toObject(SROrder::class.java))
            }
            tableView.headerAdapter = SimpleTableHeaderAdapter(this, "Date", "Customer", "Product", "Qty", "Price", "Status")
            tableView.dataAdapter = OrderRequestCustomTableData(this, deliveredOrders)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
