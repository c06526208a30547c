/*
 * Shows the logged-in user's pending orders in a table. It queries the orders subcollection of a
 * fixed company document for entries whose username matches the stored one and whose status is
 * "Pending". Each returned document is mapped to an SROrder and appended to orderRequest. Only
 * after the whole result has been collected does the code set a six-column header and attach the
 * data adapter.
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

class PendingOrderSummaryJubayerElectronics : AppCompatActivity() {
    // This list is filled only inside the query callback, so it stays empty until Firestore
    // answers.
    val orderRequest : MutableList<SROrder> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_order_summary_jubayer_electronics)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "Pending Order Reports"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val shared = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        // An empty string is the fallback when no login username is stored.
        val username= shared.getString("SR_USERNAME","")

        val companyDocument = FirebaseFirestore.getInstance().collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
        // Both whereEqualTo filters must match, so orders of other users, or with any other
        // status, are never returned.
        companyDocument.collection("orders").whereEqualTo("username",username).whereEqualTo("status","Pending").get().addOnSuccessListener {
            for (document in it){
                val order = document.toObject(SROrder::class.java)
                orderRequest.add(order)
            }
            tableView.headerAdapter = SimpleTableHeaderAdapter(this, *
                arrayOf("Date","Customer","Product","Qty","Price","Status"))
            // The adapter is built after the loop, so the table receives every matched order at
            // once, and an empty result leaves only the header showing.
            tableView.dataAdapter = OrderRequestCustomTableData(this,orderRequest)
        }
        
    }
    // The up button closes this screen and returns true to mark the event as handled.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
