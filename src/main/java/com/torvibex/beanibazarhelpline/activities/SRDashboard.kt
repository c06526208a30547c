/*
 * Shows a sales rep's dashboard and keeps it live: the username saved in shared preferences is
 * used to filter two Firestore queries under one fixed company document, and their snapshot
 * listeners write the limit, balance and customer count straight into this activity's views. The
 * tap handlers switch on the tapped view's id and start the matching screen with an explicit
 * intent. The profile item instead opens a dialog that a third listener fills, and its logout
 * button clears the stored login. Every registration is kept in a field so onDestroy can detach
 * it, because the listener objects hold references to this activity or the dialog view.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SRCustomer
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.android.synthetic.main.jubayerelectronics_sr_dialog.view.*

class SRDashboard : AppCompatActivity() {
    // Holds the two query registrations made in onCreate. onDestroy removes and clears them, so
    // their callbacks stop writing to this activity's views once it is gone.
    private val dashboardRegistrations = ArrayList<ListenerRegistration>()
    // This is the profile dialog's listener, and each profile tap replaces it. It is null until
    // the first tap and again after onDestroy.
    private var dialogRegistration: ListenerRegistration? = null

    // Registrations are detached before super.onDestroy(), so no snapshot callback for this
    // activity runs after it is destroyed.
    override fun onDestroy() {
        for (registration in dashboardRegistrations) {
            registration.remove()
        }
        dashboardRegistrations.clear()
        dialogRegistration?.remove()
        dialogRegistration = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_srdashboard)
        // The logout handler writes to this same preferences file. If no username was stored,
        // getString returns the empty default.
        val userPref = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        val db = FirebaseFirestore.getInstance()
        val ref = db.collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
        val sr = userPref.getString("SR_USERNAME", "")
        val dashboardUsername = findViewById<TextView>(R.id.dashboard_username)
        dashboardUsername.text = sr
        // Both listeners stay registered for the activity's lifetime, their registrations are
        // removed in onDestroy, and they update the views whenever Firestore pushes a change.
        dashboardRegistrations.add(ref.collection("sr").whereEqualTo("username", sr)
            .addSnapshotListener(
                SnapshotListener(
                    0,
                    this
                )
            ))
        // The customer count comes from documents whose username field matches this SR, and
        // listener mode 1 turns the result into a number.
        dashboardRegistrations.add(ref.collection("customers").whereEqualTo("username", sr)
            .addSnapshotListener(
                SnapshotListener(
                    1,
                    this
                )
            ))
    }

    // Maps the tapped view's id to a report screen. An id that is not listed falls through the
    // when and does nothing.
    fun orderReportsClicked(view: View) {
        when (view.id) {
            R.id.pending_order_reports -> {
                val pendingOrderSummaryReport = Intent(
                    this,
                    PendingOrderSummaryJubayerElectronics::class.java
                )
                startActivity(pendingOrderSummaryReport)
            }
            R.id.view_customer_reports -> {
                val viewCustomerReports = Intent(
                    this,
                    ViewCustomerJubayerElectronics::class.java
                )
                startActivity(viewCustomerReports)
            }
            R.id.view_targets_reports -> {
                val viewTargetsReports = Intent(this, ViewTargetCustomerJubayer::class.java)
                startActivity(viewTargetsReports)
            }
            R.id.payment_reports -> {
                val paymentReports = Intent(
                    this,
                    ViewPaymentReportsJubayer::class.java
                )
                startActivity(paymentReports)
            }
            R.id.order_request -> {
                val orderRequest =
                    Intent(this, OrdersRequestJubayer::class.java)
                startActivity(orderRequest)
            }
            R.id.delivery_reports -> {
                val deliveryReports = Intent(
                    this,
                    DeliveryReportsJubayerElectronics::class.java
                )
                startActivity(deliveryReports)
            }
        }
    }

    // Uses the same id-to-screen mapping for dashboard actions. The profile branch differs because
    // it builds and shows a dialog instead of starting an activity.
    fun dashboardItemsClicked(view: View) {
        when (view.id) {
            R.id.target_entry_dashboard -> {
                val targetEntryDashboard = Intent(
                    this,
                    TargetEntryJubayerElectronics::class.java
                )
                startActivity(targetEntryDashboard)
            }
            R.id.add_customer_dashboard -> {
                val addCustomerDashboard = Intent(
                    this,
                    JubayerAddCustomerActivity::class.java
                )
                startActivity(addCustomerDashboard)
            }
            R.id.order_now_dashboard -> {
                val orderNowDashboard = Intent(this, JubayerOrderNowActivity::class.java)
                startActivity(orderNowDashboard)
            }
            R.id.payment_request_dashboard -> {
                val paymentRequest = Intent(
                    this,
                    PaymentRequestJubayerElectronics::class.java
                )
                startActivity(paymentRequest)
            }
            R.id.sr_dashboard_profile -> {
                val builder = AlertDialog.Builder(this)
                val content = findViewById<ViewGroup>(android.R.id.content)
                // The content root is passed as the parent with attachToRoot false. This lets the
                // dialog layout's params resolve without adding the view to the activity's
                // hierarchy.
                val dialogView = LayoutInflater.from(view.context).inflate(
                    R.layout.jubayerelectronics_sr_dialog,
                    content, false
                )
                val userPref = getSharedPreferences(
                    "SR_IS_LOGGED_IN",
                    Context.MODE_PRIVATE
                )
                val db = FirebaseFirestore.getInstance()
                val ref = db.collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
                val sr = userPref.getString("SR_USERNAME", "")
                val dashboardUsername = findViewById<TextView>(R.id.dashboard_username)
                // Rewrites the header username from preferences, the same value onCreate set.
                dashboardUsername.text = sr
                // Each tap on the profile item registers a new listener, which is removed when its
                // dialog is dismissed or the activity is destroyed.
                dialogRegistration?.remove()
                val registration = ref.collection("sr").whereEqualTo("username", sr)
                    .addSnapshotListener(DialogListener(dialogView))
                // Kept in the field so onDestroy can remove it if the activity is destroyed while
                // the dialog is still open.
                dialogRegistration = registration
                val logoutSR =
                    dialogView.findViewById<Button>(R.id.sr_logout)
                logoutSR.setOnClickListener {
                    // Logout clears the logged-in flag and stores an empty username. It then
                    // starts JubayerElectronics and finishes this activity, so back navigation
                    // does not return to the dashboard.
                    val editor = userPref.edit()
                    editor.putBoolean("SR_IS_LOGGED_IN", false)
                    editor.putString("SR_USERNAME", "")
                    editor.apply()
                    startActivity(Intent(this, JubayerElectronics::class.java))
                    this.finish()
                }
                builder.setView(dialogView)
                val alertDialog = builder.create()
                // Dismissing the dialog stops its listener, so snapshot updates no longer reach a
                // view that is no longer shown.
                alertDialog.setOnDismissListener { registration.remove() }
                alertDialog.show()
            }
        }
    }


    // triggeredBy 0 shows the SR's limit and balance, 1 shows the SR's customer count
    class SnapshotListener(private var triggeredBy: Int, private val dashboard: SRDashboard) :
        EventListener<QuerySnapshot> {
        override fun onEvent(
            queryQuerySnapshot: QuerySnapshot?,
            exception: FirebaseFirestoreException?
        ) {
            // The mode set in the constructor never changes, so a given instance always takes the
            // same branch.
            when (triggeredBy) {
                0 -> {
                    if (exception != null) {
                        Log.w("data", "Listen failed.", exception)
                    } else {
                        // The loop writes to the same two views for every matching SR document, so
                        // when more than one document matches, the last one in the snapshot wins.
                        // A field holding 5000 displays as ৳5000, and a missing field is shown as
                        // ৳null by the string template.
                        for (querySnapshot in queryQuerySnapshot!!) {
                            val monthlyLimit =
                                dashboard.findViewById<TextView>(R.id.monthly_limit)
                            monthlyLimit.text = "৳${querySnapshot["limit"]}"
                            val balance = dashboard.findViewById<TextView>(R.id.balance)
                            balance.text = "৳${querySnapshot["balance"]}"
                        }
                    }
                }
                1 -> {
                    if (exception != null) {
                        Log.w("data", "Listen failed.", exception)
                    } else {
                        // Each document is mapped to SRCustomer only so it can be counted. The
                        // text shows the list size, so 3 matching customers display "3" and no
                        // matches display "0".
                        val tempCustomers = ArrayList<SRCustomer>()
                        for (querySnapshot in queryQuerySnapshot!!) {
                            tempCustomers.add(querySnapshot.toObject(SRCustomer::class.java))
                        }
                        val customer = dashboard.findViewById<TextView>(R.id.customer)
                        customer.text = tempCustomers.size.toString()
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Fills the profile dialog's four text fields from the SR's own document. It holds only the
    // inflated dialog view, not the activity.
    class DialogListener(private val dialogView: View) : EventListener<QuerySnapshot> {
        override fun onEvent(
            queryQuerySnapshot: QuerySnapshot?,
            exception: FirebaseFirestoreException?
        ) {
            if (exception != null) {
                Log.w("data", "Listen failed.", exception)
            } else {
                for (querySnapshot in queryQuerySnapshot!!) {
                    // Calling toString on a missing field gives "null", so an absent name,
                    // username, address or phone appears as that text. When several documents
                    // match, the last one overwrites the earlier ones.
                    dialogView.sr_name.text = querySnapshot["name"].toString()
                    dialogView.sr_username.text = querySnapshot["username"].toString()
                    dialogView.sr_address.text = querySnapshot["address"].toString()
                    dialogView.sr_phone.text = querySnapshot["phone"].toString()
                }
            }
        }

    }
}
