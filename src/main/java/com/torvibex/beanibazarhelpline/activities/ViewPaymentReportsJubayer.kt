/*
 * Shows the logged-in user's payment records from Firestore in a nine-column table. onCreate reads
 * the saved username and queries the payments subcollection of one company document for matching
 * entries. Only when that query succeeds does it fill paymentRequest, attach the header labels and
 * give the list to ViewPaymentsTableData, which draws each cell.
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

class ViewPaymentReportsJubayer: AppCompatActivity() {

    /**
     * Filled inside the query callback, and the table adapter is handed this same list, so the
     * rows shown are exactly the documents added here.
     */
    val paymentRequest: MutableList<SRPaymentRequest> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_customer_jubayer_electronics)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.title = "View Payments"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val tableView: TableView<SRPaymentRequest> = findViewById(R.id.tableView) as TableView<SRPaymentRequest>
        // Must equal the nine header labels and the column indices 0 to 8 that
        // ViewPaymentsTableData draws.
        tableView.columnCount = 9

        val sharedPreferences = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE);
        val username =  sharedPreferences.getString("SR_USERNAME", "");

        val database: FirebaseFirestore = FirebaseFirestore.getInstance()
        val companyDocument: DocumentReference = database.collection("jubayerElectronics")
            .document("1t8zV8s1KUlnH8OUmekj")
        val paymentRequestsCollection: CollectionReference = companyDocument.collection("payments")

        // The query is asynchronous: nothing is drawn until it succeeds, and if it fails no
        // listener runs, so the table keeps no header and no data.
        paymentRequestsCollection.whereEqualTo("username", username).get().addOnSuccessListener { queryDocumentSnapshots ->
            for (documentSnapshot in queryDocumentSnapshots) {
                val srPaymentRequest = documentSnapshot.toObject(SRPaymentRequest::class.java)
                paymentRequest.add(srPaymentRequest)
            }
            // Same view as tableView, cast to another element type only so that the string header
            // adapter can be assigned.
            val tableViewHeader: TableView<String> = findViewById(R.id.tableView) as TableView<String>
            val simpleTableHeaderAdapter = SimpleTableHeaderAdapter(
                this,
                "Date",
                "Customer",
                "Bank",
                "Method",
                "Ref. No",
                "Req. Amount",
                "Remarks",
                "Branch",
                "Clear Amount"

            )
            tableViewHeader.headerAdapter = simpleTableHeaderAdapter

            val tableViewAdapter: TableView<SRPaymentRequest> = findViewById(R.id.tableView) as TableView<SRPaymentRequest>
            // Inside this lambda, this still refers to the activity, which becomes the Context for
            // the cell text views.
            tableViewAdapter.dataAdapter = ViewPaymentsTableData(this, paymentRequest)
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

}
