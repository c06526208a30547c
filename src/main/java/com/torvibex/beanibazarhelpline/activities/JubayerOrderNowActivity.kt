/*
 * Screen for placing an order. It fills a status spinner from a fixed list and loads the product
 * and customer spinners from Firestore through listener classes. It keeps a total equal to
 * quantity times unit price and saves an SROrder to the orders collection. The three lateinit
 * fields hold the current spinner choices, and ProductItemSelectedListener and
 * CustomerItemSelectedListener write the product and customer ones through handler.activity.
 * Saving needs a quantity plus a chosen customer and product, and the save button is disabled
 * while the write is pending.
 */
package com.torvibex.beanibazarhelpline.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.SROrder
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.firestore.FirebaseFirestore
import app.common.util.helpers.getText
import app.listeners.OrderAddFailureListener
import app.listeners.OrderAddSuccessListener
import app.listeners.OrderCustomerSpinnerListener
import app.listeners.OrderProductSpinnerListener
import java.text.SimpleDateFormat
import java.util.Date

class JubayerOrderNowActivity : AppCompatActivity() {
    /**
     * Set only by the status spinner's selection callback below.
     */
    lateinit var singleStatus: String
    /**
     * Written by CustomerItemSelectedListener; the save handler checks isInitialized on this and
     * singleProduct before building an order.
     */
    lateinit var singleCustomer: String
    lateinit var singleProduct: String

    /**
     * The toolbar's up arrow just finishes this activity, returning to whatever screen launched
     * it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jubayer_order_now)
        // set up the toolbar
        setSupportActionBar(findViewById(R.id.toolbar))

        // enable back button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The order of this array matters: position 0, Confirmed, is the item the spinner shows
        // first.
        val orderStatusSpinner = arrayOf("Confirmed", "Delivered", "Pending", "Damaged", "Canceled")
        // Setting up Order Status Spinner
        // Initializing an ArrayAdapter
        val statusAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, orderStatusSpinner)
        statusAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        findViewById<Spinner>(R.id.status_spinner_order).apply {
            prompt = "Select Order Status"
            adapter = statusAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    singleStatus = parent.getItemAtPosition(position).toString()
                }
            }
        }


        // Every query on this screen starts from this one document, and the spinner listeners
        // receive it so their follow-up queries use the same root.
        val db = FirebaseFirestore.getInstance()
        val reference = db.collection("jubayerElectronics")
                .document("1t8zV8s1KUlnH8OUmekj")
        val productRef = reference
                .collection("products")
        productRef.get().addOnSuccessListener(OrderProductSpinnerListener(this, reference))

        // Customers are filtered to those whose username equals the stored SR_USERNAME; an absent
        // preference yields the default empty string.
        val editor = getSharedPreferences("SR_IS_LOGGED_IN", MODE_PRIVATE)
        val username = editor.getString("SR_USERNAME", "")

        reference
                .collection("customers")
                .whereEqualTo("username", username)
                .get().addOnSuccessListener(OrderCustomerSpinnerListener(this, reference))

        // Input Qty change listener to update Total Price
        findViewById<EditText>(R.id.product_qty).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                           after: Int) {
            }

            // Runs on every keystroke, so the total follows the field as typed, including while it
            // is being cleared.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateTotalPrice(s.toString())
            }
        })

        findViewById<TextView>(R.id.save_btn).setOnClickListener {
            // ReadSharedPref
            val editor = getSharedPreferences("SR_IS_LOGGED_IN", MODE_PRIVATE)
            val username = editor.getString("SR_USERNAME", "")
            val orderQty = findViewById<EditText>(R.id.product_qty).getText("product_qty").trim()
            // An empty quantity shows an error on the input layout and stops. If no customer or
            // product has been selected yet, the click does nothing.
            if (TextUtils.isEmpty(orderQty)) {
                findViewById<TextInputLayout>(R.id.qty_text_input).error = "Qty required"
            } else if (::singleCustomer.isInitialized && ::singleProduct.isInitialized) {
                val srOrder = SROrder()
                srOrder.qty = orderQty
                srOrder.customerName = singleCustomer
                srOrder.product = singleProduct
                srOrder.status = singleStatus
                srOrder.username = username
                // The total is copied from the displayed text, so it is whatever updateTotalPrice
                // last wrote there.
                srOrder.totalPrice = findViewById<TextView>(R.id.total_price_textview).text.toString()

                // getting current date
                val date = Date()
                // Formats the current device date as two-digit day, two-digit month and four-digit
                // year, separated by slashes.
                @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat("dd/MM/yyyy")
                val formattedDate = dateFormat.format(date)

                srOrder.date = formattedDate

                // Displaying Progress Bar
                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                // Disabling Save Button
                findViewById<TextView>(R.id.save_btn).apply {
                    // The button is disabled before the add call, so repeated taps cannot submit
                    // the same order again while the write is pending.
                    isEnabled = false
                }

                // add() lets Firestore generate the new document's ID; the success and failure
                // listeners take over from here.
                reference.collection("orders").add(srOrder)
                        .addOnSuccessListener(OrderAddSuccessListener(this, reference))
                        .addOnFailureListener(OrderAddFailureListener(this))
            }
        }
    }

    /**
     * Computes total = quantity × unit price from price_textview: for example, " 3 " trims to 3,
     * and with a price of 250 the total shows 750. Only an exact empty string takes the branch
     * that shows 0. The price view must already hold an integer.
     */
    private fun updateTotalPrice(qtyString: String) {
        if (qtyString != "") {
            val qty = qtyString.trim().toInt()
            val price = findViewById<TextView>(R.id.price_textview).text.toString().toInt()
            val totalPrice = qty * price
            findViewById<TextView>(R.id.total_price_textview).text = totalPrice.toString()
        } else {
            findViewById<TextView>(R.id.total_price_textview).text = "${0}"
        }
    }
}
