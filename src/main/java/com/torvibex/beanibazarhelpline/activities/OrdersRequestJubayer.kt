/*
 * Shows the logged-in user's orders as a table. On creation it reads SR_USERNAME from shared
 * preferences and fetches matching documents from the orders collection once. It converts each
 * document to an SROrder in orderRequest, and only then attaches the header and data adapters to
 * the TableView. The header labels must stay in the same order as the columns in
 * OrderRequestCustomTableData.
 */
package com.torvibex.beanibazarhelpline.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SROrder
import com.google.firebase.firestore.FirebaseFirestore
import de.codecrafters.tableview.TableView
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter

class OrdersRequestJubayer : AppCompatActivity() {

    /**
     * Backing list handed to the data adapter; it is filled only inside the fetch's success
     * callback.
     */
    val orderRequest : MutableList<SROrder> = ArrayList()
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders_request_jubayer)
        // setting up toolbar
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setTitle("Order Request Reports")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // getting logged in username
        val editor = getSharedPreferences("SR_IS_LOGGED_IN", MODE_PRIVATE)
        val username = editor.getString("SR_USERNAME", "")

        // fetch order requests from FireStore
        val db = FirebaseFirestore.getInstance()
        val reference = db.collection("jubayerElectronics")
                .document("1t8zV8s1KUlnH8OUmekj")
        val ordersRef = reference
                .collection("orders")

        // A one-shot get() is used rather than a snapshot listener, so the table shows orders as
        // they were at load time and does not change when new ones are saved.
        ordersRef.whereEqualTo("username", username).get().addOnSuccessListener { value ->
            for(document in value) {
                val order = document.toObject(SROrder::class.java)
                orderRequest.add(order)
            }

            // initializing the data adapter
            findViewById<TableView<SROrder>>(R.id.tableView).setHeaderAdapter(SimpleTableHeaderAdapter(this, *arrayOf("Date", "Customer", "Product", "Qty", "Price", "Status")))
            findViewById<TableView<SROrder>>(R.id.tableView).setDataAdapter(OrderRequestCustomTableData(this, orderRequest))
        }
    }
}
