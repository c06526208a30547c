/*
 * Screen for entering a sales target. On creation it loads categories and the logged-in user's
 * customers from one fixed Firestore document and wires spinner listeners through them. Spinner
 * callbacks write the chosen category, product and customer into this activity's fields. The save
 * button reads those fields together with quantity, total and target date to build a target
 * record. The target date starts as today and can be changed through a date picker backed by a
 * shared calendar, and the total price follows the typed quantity.
 */
package com.torvibex.beanibazarhelpline.activities

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.listeners.CategoriesLoadedListener
import app.listeners.TargetAddedListener
import app.listeners.TargetCustomerSpinnerListener
import app.listeners.TargetFailureListener
import app.common.util.helpers.getText
import com.torvibex.beanibazarhelpline.R
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.android.synthetic.main.activity_target_entry_jubayer_electronics.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class TargetEntryJubayerElectronics : AppCompatActivity() {
    /**
     * These lateinit fields are set only by spinner selection callbacks, so they may still be
     * unset when saving.
     */
    lateinit var singleCategory: String
    lateinit var singleProduct: String
    lateinit var singleCustomer: String

    /**
     * Quantity is checked first, then customer; only when both pass is the record built and added
     * to the targets collection under the given reference.
     */
    private fun addTargetEntry(reference: DocumentReference) {
        val sharedPreferences = this.getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        val username = sharedPreferences.getString("SR_USERNAME", "")
        val qty = product_qty.getText("product_qty").trim()
        if (TextUtils.isEmpty(qty)) {
            qty_text_input.error = "Qty required"
        } else if (!::singleCustomer.isInitialized) {
            Toast.makeText(this, "Customer required", Toast.LENGTH_SHORT).show()
        } else {
            val target = SRTarget()
            target.qty = qty
            target.customerName = singleCustomer
            target.product = singleProduct
            target.category = singleCategory
            target.username = username
            target.totalPrice = total_price_textview.text.toString()
            // The record date is always today, while the target date is whatever the date field
            // shows, either today or the picker's choice.
            target.date = SimpleDateFormat("dd/MM/yyyy").format(Date())
            target.targetDate = target_date_entry.text.toString()
            progress_bar.visibility = View.VISIBLE
            // Disabling the button keeps a second tap from adding a duplicate record while the
            // write is pending.
            save_btn.isEnabled = false
            reference.collection("targets").add(target)
                .addOnSuccessListener(TargetAddedListener(this))
                .addOnFailureListener(TargetFailureListener(this))
        }
    }

    /**
     * Shared between the date picker's initial values and updateDateField; it starts at the
     * current time, so the picker first opens on today.
     */
    val myCalendar = Calendar.getInstance()
    fun updateDateField() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        target_date_entry.text = sdf.format(myCalendar.time)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_entry_jubayer_electronics)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val jubayerElectronicsRef = FirebaseFirestore.getInstance().collection("jubayerElectronics")
        val reference: DocumentReference =
                jubayerElectronicsRef.document("1t8zV8s1KUlnH8OUmekj")
        // Categories load asynchronously, and the product spinner is filled only after a category
        // from them is selected.
        reference.collection("categories").get()
                .addOnSuccessListener(CategoriesLoadedListener(this, reference))
        val sharedPreferences = this.getSharedPreferences("SR_IS_LOGGED_IN", Context.MODE_PRIVATE)
        val username = sharedPreferences.getString("SR_USERNAME", "")
        // Customers are filtered by the username stored at login, so the customer spinner lists
        // only that user's customers.
        reference.collection("customers")
                .whereEqualTo("username", username).get()
                .addOnSuccessListener(TargetCustomerSpinnerListener(this))
        product_qty.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit to the quantity field recomputes the total.
                updateTotalPrice(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        save_btn.setOnClickListener { addTargetEntry(reference) }
        val date = Date()
        val formatter = SimpleDateFormat("dd/MM/yyyy")
        // The field shows today until the picker changes it, which agrees with myCalendar's
        // starting value.
        target_date_entry.text = formatter.format(date)
        val date1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar[Calendar.YEAR] = year
            // The picker's month is zero-based, matching Calendar.MONTH, so it is stored
            // unchanged.
            myCalendar[Calendar.MONTH] = monthOfYear
            myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateField()
        }
        target_date_entry.setOnClickListener {
            // The picker reopens on the last chosen date, since it reads its start values back
            // from myCalendar.
            DatePickerDialog(this, date1, myCalendar[Calendar.YEAR],
                    myCalendar[Calendar.MONTH],
                    myCalendar[Calendar.DAY_OF_MONTH]).show()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation just finishes this activity.
        finish()
        return true
    }

    // Total price is quantity times the unit price shown for the selected product
    fun updateTotalPrice(qty: String) {
        // Non-numeric quantity text makes toInt throw, and a price field not yet filled by a
        // product lookup counts as 0; e.g. qty "3" with price "150" shows 450.
        if (qty != "") {
            val intQty = qty.trim().toInt()
            val intPrice = price_textview.text.toString().toIntOrNull() ?: 0
            total_price_textview.text = (intQty * intPrice).toString()
        } else {
            total_price_textview.text = "0"
        }
    }
}
