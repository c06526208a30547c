/*
 * Collects a new customer's details from a form, validates them and saves them as an SRCustomer
 * document in the customers subcollection of a fixed jubayerElectronics document in Firestore.
 * onCreate fills the status spinner and wires the save button to addNewCustomer. The spinner
 * listener keeps singleStatus up to date, and addNewCustomer reads it when it builds the record.
 * Success and failure of the write are handed to SrRegistrationListener and
 * AddCustomerFailureListener.
 */
package com.torvibex.beanibazarhelpline.activities

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.listeners.AddCustomerFailureListener
import app.listeners.SrRegistrationListener
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SRCustomer
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.android.synthetic.main.activity_jubayer_add_customer.*
import java.text.SimpleDateFormat
import java.util.Date

class JubayerAddCustomerActivity : AppCompatActivity() {

    /**
     * Holds the text of the spinner item last selected ("Active" or "Disable"). It is written only
     * by the spinner listener set up in onCreate and read in addNewCustomer.
     */
    lateinit var singleStatus: String

    private fun addNewCustomer() {
      val customerName = customer_name.text.toString().trim()
      val customerPhone = customer_phone.text.toString().trim()
      val customerAddress = customer_address.text.toString().trim()
      // null when the limit field is empty or not a number
      val cLimit = customer_limit.text.toString().toIntOrNull()

      // The checks run top to bottom and the first failing field wins, so each click marks and
      // focuses at most one field.
      when {
          TextUtils.isEmpty(customerName) -> {
              shop_name_text_input.error = "Customer name required"
              shop_name_text_input.requestFocus()
          }
          // The phone must be exactly 11 characters after trimming: "0171234567" (10) and
          // "017123456789" (12) are both rejected. Only the length is checked, not whether the
          // characters are digits.
          TextUtils.isEmpty(customerPhone) || (customerPhone.length > 11) || (customerPhone.length < 11) -> {
              phone_text_input.error = "Invalid phone number"
              phone_text_input.requestFocus()
          }
          TextUtils.isEmpty(customerAddress) -> {
              address_text_input.error = "Customer address required"
              address_text_input.requestFocus()
          }
          cLimit == null -> {
              limit_text_input.error = "Customer limit required"
              limit_text_input.requestFocus()
          }
          else -> {
              // This reads the same preferences file the login screen checks. The username falls
              // back to "" when no SR_USERNAME is stored.
              val sharedPreferences: SharedPreferences = getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
              val username = sharedPreferences.getString("SR_USERNAME", "")
              val srCustomer = SRCustomer()
              srCustomer.customerName = customerName
              srCustomer.username = username
              srCustomer.phone = customerPhone
              srCustomer.address = customerAddress
              srCustomer.limit = cLimit
              // The status is the spinner text as shown, for example "Active", not an index.
              srCustomer.status = singleStatus

              val date = Date()
              // The pattern gives a zero-padded day/month/year string in the device's default
              // locale and time zone.
              val simpleFormat = SimpleDateFormat("dd/MM/yyyy")
              srCustomer.date = simpleFormat.format(date)

              // The button is disabled before the asynchronous write so that another tap cannot
              // queue a second add of the same customer while the first is pending.
              progress_bar.visibility = View.VISIBLE
              save_btn.isEnabled = false

              // The customer goes under a fixed parent document. That same document reference, the
              // username and the limit are passed to the success listener.
              val jubayerElectronics = FirebaseFirestore.getInstance().collection("jubayerElectronics").document("1t8zV8s1KUlnH8OUmekj")
              val customersCollection = jubayerElectronics.collection("customers")

              // add() lets Firestore generate the new document's ID, so saving the same details
              // twice creates two separate documents.
              customersCollection.add(srCustomer)
                  .addOnSuccessListener(SrRegistrationListener(this, jubayerElectronics, username, cLimit))
                  .addOnFailureListener(AddCustomerFailureListener(this))
          }
      }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jubayer_add_customer)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)

        val status = arrayOf("Active", "Disable")

        val statusAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, status)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        status_spinner.prompt = "Select Customer Status"
        status_spinner.adapter = statusAdapter

        status_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected item is converted with toString, which gives the status string
                // stored on the customer.
                singleStatus = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}

        }

        save_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                addNewCustomer()
            }
        })
    }

    /**
     * Up navigation just finishes this activity and returns true to show the event was handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.finish()
        return true
    }

}
