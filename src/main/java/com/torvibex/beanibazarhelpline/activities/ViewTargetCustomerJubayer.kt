/*
 * Shows the logged-in user's sales targets from Firestore in a ten-column table. onCreate reads
 * the saved username and queries the targets subcollection of one company document for matching
 * entries. Only in the success callback does it fill targetRequest, set the header labels and give
 * the list to ViewTargetsTableData, which draws each cell.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import de.codecrafters.tableview.TableView
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter

class ViewTargetCustomerJubayer: AppCompatActivity() {

    /**
     * Filled in the query callback and passed to the adapter as is, so each stored target appears
     * as one row.
     */
    val targetRequest: MutableList<SRTarget> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_customer_jubayer_electronics)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = "View Targets"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val tableView: TableView<SRTarget> = findViewById(R.id.tableView) as TableView<SRTarget>
        // Must equal the ten header labels and the column indices 0 to 9 that ViewTargetsTableData
        // draws.
        tableView.columnCount = 10

        val sharedPreferences = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE);
        val username =  sharedPreferences.getString("SR_USERNAME", "");

        val database: FirebaseFirestore = FirebaseFirestore.getInstance()
        val companyDocument: DocumentReference = database.collection("jubayerElectronics")
            .document("1t8zV8s1KUlnH8OUmekj")
        val targetsCollection : CollectionReference = companyDocument.collection("targets")
        // Runs asynchronously. If the query fails, no listener runs, so neither the header nor the
        // data is ever attached.
        targetsCollection.whereEqualTo("username", username).get().addOnSuccessListener { queryDocumentSnapshots ->
            for (documentSnapshot in queryDocumentSnapshots) {
                // toObject maps each document's fields onto SRTarget properties by name.
                val srTarget = documentSnapshot.toObject(SRTarget::class.java)
                targetRequest.add(srTarget)
            }
            // The same view as tableView, cast again only so that the string header adapter fits
            // the type.
            val tableViewHeader: TableView<String> = findViewById(R.id.tableView) as TableView<String>
            val simpleTableHeaderAdapter = SimpleTableHeaderAdapter(
                this,
                "Date",
                "Name",
                "TSO",
                "CAT",
                "Product",
                "Qty",
                "DP Rate",
                "DP Val",
                "TP Rate",
                "TP Val"
            )
            tableViewHeader.headerAdapter = simpleTableHeaderAdapter

            val tableViewAdapter: TableView<SRTarget> =
                findViewById(R.id.tableView) as TableView<SRTarget>
            // Here this is still the activity, because a Kotlin lambda does not rebind it, so it
            // supplies the Context for the cells.
            tableViewAdapter.dataAdapter = ViewTargetsTableData(this, targetRequest);
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
