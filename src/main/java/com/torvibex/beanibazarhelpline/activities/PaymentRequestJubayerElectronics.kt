/*
 * Collects a payment request for the logged-in user and stores it under one fixed company document
 * in Firestore. On creation it starts two queries, for deposit accounts and for the user's
 * customers, and hands the results to listener objects that receive this activity. It also fills
 * three local spinners whose selection callbacks write the lateinit selection fields. The save
 * button reads those fields together with the trimmed text inputs, builds an SRPaymentRequest and
 * adds it to the payments subcollection. Success and failure of that write go to separate listener
 * objects.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.listeners.PaymentAddSuccessListener
import app.listeners.PaymentCustomerSpinnerListener
import app.listeners.PaymentDepositSpinnerListener
import app.listeners.PaymentFailureListener
import com.torvibex.beanibazarhelpline.R
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_payment_request_jubayer_electronics.*

class PaymentRequestJubayerElectronics : AppCompatActivity() {

    // These five fields are written only from selection callbacks, so each stays unset and throws
    // on read until its spinner reports a choice.
    lateinit var singlePaymentMethod: String
    lateinit var  singleBank: String
    // Written from outside this class by PaymentDepositSelectionListener through its listener's
    // activity.
    lateinit var  singleDeposite: String
    lateinit var singleAccountHead: String
    // Written from outside this class by PaymentCustomerSelectionListener through its listener's
    // activity.
    lateinit var singleCustomer: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_request_jubayer_electronics)
        // Every query and the final write go through this one company document, whose id is fixed
        // in code.
        val companyDocument = FirebaseFirestore.getInstance().collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The click handler captures companyDocument, so the save writes to the same document that
        // the spinners were loaded from.
        save_btn.setOnClickListener {
            savePaymentRequest(companyDocument)
        }
        // Nothing in this class sets singleDeposite from this result; the value arrives later
        // through a selection listener.
        companyDocument.collection("depositeAccounts").get().addOnSuccessListener(PaymentDepositSpinnerListener(this))
        val shared = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        // An empty string is the fallback when no username is stored; savePaymentRequest reads the
        // same preference file and key again.
        val username= shared.getString("SR_USERNAME","")
        // Only customers whose username field equals the stored username are fetched.
        companyDocument.collection("customers").whereEqualTo("username",username).get().addOnSuccessListener(PaymentCustomerSpinnerListener(this))

        // CALLING PAYMENT METHOD SPINNER
        val paymentMethodSpinner: Spinner? = method_spinner
        // Initializing a String Array
        val paymentMethodArray = arrayOf(
            "CASH",
            "ON-LINE",
            "PAY-ORDER",
            "DD",
            "TT",
            "CHEQUE"
        )
        // Initializing an ArrayAdapter for the paymentMethodSpinner
        val paymentMethodAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, paymentMethodArray
        )
        paymentMethodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The adapter is attached before the listener, so the spinner's initial selection of
        // position 0 sets singlePaymentMethod to CASH once the view is laid out.
        paymentMethodSpinner!!.adapter = paymentMethodAdapter

        // Payment Method Spinner click listener
        paymentMethodSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The stored value is the displayed text, such as "PAY-ORDER", not the position.
                singlePaymentMethod = parent.getItemAtPosition(position).toString()
            }
        }

        // CALLING BANK SPINNER
        val bankSpinner: Spinner? = bank_spinner
        // Initializing a String Array
        val bankLists = resources.getStringArray(R.array.banks)
        // Initializing an ArrayAdapter for the bankSpinner
        val bankAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, bankLists
        )
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The bank names come from the banks string-array resource, not from Firestore.
        bankSpinner!!.adapter = bankAdapter

        // Bank Spinner click listener
        bankSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                singleBank = parent.getItemAtPosition(position).toString()
            }
        }

        // CALLING ACCOUNT HEAD SPINNER
        val accountHeadSpinner: Spinner? = account_head_spinner
        // Initializing a String Array
        val accountHead = arrayOf(
            "LIGHT: LIGHTING",
            "KENT: KENT",
            "SOLAR: SOLAR PRODUCT"
        )
        // Initializing an ArrayAdapter for the accountHeadSpinner
        val accountHeadAdapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_item, accountHead
        )
        accountHeadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        accountHeadSpinner!!.adapter = accountHeadAdapter

        // Account Head Spinner click listener
        accountHeadSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The whole label is stored, so choosing the second entry saves "KENT: KENT" with
                // both the code and the name.
                singleAccountHead = parent.getItemAtPosition(position).toString()
            }
        }
    }

    // The up button closes this screen instead of navigating to a parent, and returning true marks
    // the event as handled.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    // Validation stops at the first empty field among amount, remarks and branch in that order,
    // then requires a customer and deposit selection; ref no and clear amount may be empty.
    private fun savePaymentRequest(companyDocument: DocumentReference) {
        val shared = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        val username= shared.getString("SR_USERNAME","")
        // Values are trimmed first, so a field holding only spaces counts as empty in the checks
        // below.
        val refNo = ref_no_edittext.text.toString().trim()
        val amount = amount_edittext.text.toString().trim()
        val remarks = remarks_edittext.text.toString().trim()
        val branch = branch_edittext.text.toString().trim()
        val clearAmount = clear_amount_edittext.text.toString().trim()
        if (TextUtils.isEmpty(amount)) {
            amount_text_input.error = "Amount required"
            // Focus goes to the TextInputLayout that shows the error, so the user lands on the
            // first missing field.
            findViewById<TextInputLayout>(R.id.amount_text_input).requestFocus()
        }else if (TextUtils.isEmpty(remarks)) {
            remarks_text_input.error = "Remarks required"
            findViewById<TextInputLayout>(R.id.remarks_text_input).requestFocus()
        }else if (TextUtils.isEmpty(branch)) {
            branch_text_input.error = "Branch name required"
            findViewById<TextInputLayout>(R.id.branch_text_input).requestFocus()
        }else if (!this::singleCustomer.isInitialized || !this::singleDeposite.isInitialized) {
            Toast.makeText(this, "Customer and deposit account required", Toast.LENGTH_SHORT).show()
        }else{
            // The lateinit selections below are read here; customer and deposit, whose spinners
            // fill asynchronously, are checked above before this point.
            val paymentRequest = SRPaymentRequest()
            paymentRequest.customerName = singleCustomer
            paymentRequest.depositeAcc = singleDeposite
            paymentRequest.paymentMethod = singlePaymentMethod
            paymentRequest.refNo = refNo
            paymentRequest.amount = amount
            paymentRequest.clearAmount = clearAmount
            paymentRequest.remarks = remarks
            paymentRequest.bank = singleBank
            paymentRequest.branch = branch
            paymentRequest.accHead = singleAccountHead
            paymentRequest.username = username
            // The date string is day, month and four-digit year with slashes, formatted in the
            // device's default time zone.
            paymentRequest.date =  SimpleDateFormat("dd/MM/yyyy").format(Date())
            val date = Date()
            // createdAt holds a full timestamp next to the day-only text in date.
            paymentRequest.createdAt = date
            // The progress bar is shown before the asynchronous write starts, and this method does
            // not hide it.
            progress_bar.visibility = View.VISIBLE
            // add() stores the request as a new document with a generated id in the payments
            // subcollection.
            companyDocument.collection("payments")
                .add(paymentRequest)
                .addOnSuccessListener(PaymentAddSuccessListener(this))
                .addOnFailureListener(PaymentFailureListener(this))
        }
    }
}
