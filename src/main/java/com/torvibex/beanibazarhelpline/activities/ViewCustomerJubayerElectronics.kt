/*
 * Lists the logged-in user's customers in a nine-column table. It reads the username saved at
 * login and queries the customers collection of a fixed Firestore document for that username. Each
 * result is converted to SRCustomer and appended to orderRequest. Header and data adapters are
 * installed only once the query succeeds, so the table has no rows until then.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SRCustomer
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter
import kotlinx.android.synthetic.main.activity_view_customer_jubayer_electronics.*

class ViewCustomerJubayerElectronics : AppCompatActivity() {
    // Filled only by the query callback below and never cleared, so it holds the customers loaded
    // by this activity instance.
    val orderRequest: MutableList<SRCustomer> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_customer_jubayer_electronics)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = "View Customers"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must match the nine header labels and the nine column cases in ViewCustomTableData.
        tableView.columnCount = 9
        val sharedPreferences = this.getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        val username = sharedPreferences.getString("SR_USERNAME", "")
        val jubayerElectronicsRef = FirebaseFirestore.getInstance().collection("jubayerElectronics")
        val reference: DocumentReference =
                jubayerElectronicsRef.document("1t8zV8s1KUlnH8OUmekj")
        reference.collection("customers")
                .whereEqualTo("username", username).get().addOnSuccessListener { o ->
                    for (snapshot in o) {
                        // Each document is mapped field by field onto SRCustomer, whose fields
                        // feed the table cells.
                        orderRequest.add(snapshot.toObject(SRCustomer::class.java))
                    }
                    // Header labels follow the adapter's column indices 0 to 8, so reordering one
                    // requires reordering the other.
                    tableView.headerAdapter = SimpleTableHeaderAdapter(this, "Date", "Name", "Phone", "Address", "Limit", "Actual Val",
                            "Pending Val", "Current Val", "Status")
                    tableView.dataAdapter = ViewCustomTableData(this, orderRequest)
                }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation just closes this screen.
        finish()
        return true
    }
}
