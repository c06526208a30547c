/*
 * Shows a management screen with one dashboard for each premium helpline role that the stored
 * preferences grant, and sends its buttons to other activities. onCreate reads four boolean
 * preference flags. Each flag reveals its dashboard, wires its cards to a DashboardClickListener,
 * and sets up a spinner of post types whose current choice is kept in a one-element array. That
 * same array goes to a HelplineAddClickListener, which reads it on submit and calls
 * openHelplineEditor with the helpline's fixed details. openHelplineEditor then picks the editor
 * activity from the post type and passes those details as intent extras.
 */
package com.torvibex.beanibazarhelpline.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.AddEditEvents
import com.torvibex.beanibazarhelpline.activities.AddEditFenleDor
import com.torvibex.beanibazarhelpline.activities.AddEditNotices
import com.torvibex.beanibazarhelpline.activities.AddEditOffers
import com.torvibex.beanibazarhelpline.activities.AddEditResult
import com.torvibex.beanibazarhelpline.activities.SydeRaProduct
import com.torvibex.beanibazarhelpline.pharmacy.DeliveryQueueActivity
import com.torvibex.beanibazarhelpline.pharmacy.PrescriptionsActivity
import com.torvibex.beanibazarhelpline.royalspice.RoyalSpiceOrderActivity
import kotlinx.android.synthetic.main.activity_manage_premium_helplines.*

class ManagePremiumHelplines : AppCompatActivity() {
    // index picks the premium helpline whose post editor is opened; selection holds the chosen post type
    class HelplineAddClickListener(private val index: Int, private val host: Any, private val selection: Any) :
        View.OnClickListener {
        /**
         * Each index pairs a helpline with its own display name, category and helpline ID; index 0
         * is the royal spice helpline, 1 computer gallery, 2 IT support, 3 pharmacy, matching the
         * calls in onCreate. The phone is the one the editors check for 11 digits: IT support's
         * own number, left empty for the owner to type where the app holds none.
         */
        override fun onClick(v: View?) {
            // An index outside 0..3 matches no branch, so the click does nothing. The array is
            // read when the click happens, not when the listener is built, so it gives whatever
            // the spinner stored last.
            when(index){
                0->(host as ManagePremiumHelplines).openHelplineEditor("https://files.helpline.example/premium/restaurant.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN","Curry House","Curry House", "royalSpice" , (selection as Array<String>)[0], "")
                1->(host as ManagePremiumHelplines).openHelplineEditor("https://files.helpline.example/premium/shop.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN","Tech Corner","Tech Corner", "sydeRa" , (selection as Array<String>)[0], "")
                // For IT support and pharmacy, the profile picture is the app's own drawable, as
                // an android.resource URL.
                2->(host as ManagePremiumHelplines).openHelplineEditor("android.resource://${host.packageName}/${R.drawable.ic_itsupport}" ,"IT Support","IT Support", "itsupport" , (selection as Array<String>)[0], "01500000002")
                3->(host as ManagePremiumHelplines).openHelplineEditor("android.resource://${host.packageName}/${R.drawable.ic_pills}"  ,"Town Drugstore","Town Drugstore", "pharmacy" , (selection as Array<String>)[0], "")
            }

        }
    }


    // Chooses the editor by a substring match on type, testing Offer, Event, Notice, Job Circular
    // and Result in that order. A type that matches none, such as an empty one, starts nothing.
    // For example, "Notice" fails the first two tests and opens AddEditNotices with helplineId,
    // username and phone. propic and category reach only the offer editor.
    fun openHelplineEditor(propic:String,actor:String,category:String,ID:String,type:String,phone:String) {
        if (type.contains("Offer")){
            val intent = Intent(this, AddEditOffers::class.java)
            intent.putExtra("helplineId", ID)
            intent.putExtra("profilePic",propic)
            intent.putExtra("username",actor)
            intent.putExtra("phone",phone)
            intent.putExtra("category", category)
            // Only the offer editor gets these four flags, fixed as basic, star and business false
            // and verified true for every helpline.
            intent.putExtra("basic",false)
            intent.putExtra("star",false)
            intent.putExtra("business",false)
            intent.putExtra("verified",true)



            // Each branch starts its own activity, so one click opens at most one editor.
            startActivity(intent)
        }
        else if (type.contains("Event")){
            // The event, notice, job circular and result editors get only the three shared extras:
            // helplineId, username and phone.
            val intent = Intent(this, AddEditEvents::class.java)
            intent.putExtra("helplineId", ID)
            intent.putExtra("username",actor)
            intent.putExtra("phone",phone)

            startActivity(intent)
        }
        else if (type.contains("Notice")){
            val intent = Intent(this, AddEditNotices::class.java)
            intent.putExtra("helplineId", ID)
            intent.putExtra("username",actor)
            intent.putExtra("phone",phone)

            startActivity(intent)
        }
        else if (type.contains("Job Circular")){
            val intent = Intent(this, AddEditFenleDor::class.java)
            intent.putExtra("helplineId", ID)
            intent.putExtra("username",actor)
            intent.putExtra("phone",phone)

            startActivity(intent)
        }
        else if (type.contains("Result")){
            val intent = Intent(this, AddEditResult::class.java)
            intent.putExtra("helplineId", ID)
            intent.putExtra("username",actor)
            intent.putExtra("phone",phone)

            startActivity(intent)
        }
    }

    // index picks the dashboard screen to open
    class DashboardClickListener(private val index: Int, private val host: Any) : View.OnClickListener {
        /**
         * Indices 0 to 3 open their activity with no extras. Indices 4 and 5 open the same order
         * activity and differ only in the value extra, 0 or 100. Any other index does nothing.
         */
        override fun onClick(v: View?) {
            when(index){
                0->(host as Activity).startActivity(Intent(host,SydeRaProduct::class.java))
                1->(host as Activity).startActivity(Intent(host,AddItSupportPortfolioActivity::class.java))
                2->(host as Activity).startActivity(Intent(host,PrescriptionsActivity::class.java))
                3->(host as Activity).startActivity(Intent(host,DeliveryQueueActivity::class.java))
                // For these two branches the host must be a ManagePremiumHelplines, not just any
                // Activity, or the cast throws ClassCastException.
                4->{val intent = Intent((host as ManagePremiumHelplines), RoyalSpiceOrderActivity::class.java)
                    intent.putExtra("value",0)
                    host.startActivity(intent)}
                5->{val intent = Intent((host as ManagePremiumHelplines), RoyalSpiceOrderActivity::class.java)
                    intent.putExtra("value",100)
                    host.startActivity(intent)}
            }
        }
    }
    // The four role blocks are checked on their own, so a user holding several flags sees several
    // dashboards, each with its own spinner and selection array. A missing preference reads as
    // false and leaves its dashboard hidden. The layout must be set before any view lookup,
    // because both the synthetic properties and findViewById resolve against it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_premium_helplines)
        // The toolbar must be installed as the support action bar first, because the next two
        // lines reach it through supportActionBar.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Premium Helplines"

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The admin flag unlocks the IT support dashboard. Its portfolio button uses dashboard
        // index 1, and its submit button posts as helpline index 2.
        if (sharedPreferences.getBoolean("user_is_an_admin",false)) {
            val layout = findViewById<ConstraintLayout>(R.id.it_support_dashboard)
            layout.visibility = View.VISIBLE
            vieww?.visibility = View.VISIBLE
            val addPortfolio = findViewById<Button>(R.id.add_portfolio)
            addPortfolio.setOnClickListener(DashboardClickListener(1 ,this))
            val options = arrayOf("Offer","Event","Notice","Job Circular","Result")
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            it_support_spinner.adapter = adapter
            // A one-element array is used instead of a String so that the spinner listener can
            // overwrite the value and the click listener, which holds the same array, sees the
            // change.
            var category = arrayOf("")
            it_support_spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Stores the label text; for example, position 3 gives "Job Circular",
                        // which openHelplineEditor then matches by substring.
                        category[0] = adapterView.getItemAtPosition(position).toString()
                    }
                }
            val btn = findViewById<TextView>(R.id.submit_itsupport_updates)
            btn.setOnClickListener(HelplineAddClickListener(2,this,category))
        }



        // On the pharmacy dashboard the two cards open the prescriptions and delivery queue
        // screens (dashboard indices 2 and 3), and submit posts as helpline index 3.
        if (sharedPreferences.getBoolean("user_is_pharmacy",false)) {
            val layout = findViewById<ConstraintLayout>(R.id.pharmacy_dashboard)
            layout.visibility = View.VISIBLE
            view2.visibility = View.VISIBLE
            val addPrescription = findViewById<CardView>(R.id.dashboard_one)
            addPrescription.setOnClickListener(DashboardClickListener(2,this))
            val managePrescription = findViewById<CardView>(R.id.dashboard_two)
            managePrescription.setOnClickListener(DashboardClickListener(3,this))
            // Each block builds its own adapter over the same five labels. These labels must keep
            // containing the words openHelplineEditor tests for, or the submit click opens
            // nothing.
            val options = arrayOf("Offer","Event","Notice","Job Circular","Result")
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            pharmacy_spinner.adapter = adapter
            var category = arrayOf("")
            pharmacy_spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        category[0] = adapterView.getItemAtPosition(position).toString()
                    }
                }
            val btn = findViewById<TextView>(R.id.submit_prescription_update)
            btn.setOnClickListener(HelplineAddClickListener(3,this,category))
        }


        // On the royal spice dashboard both cards open the order screen, with value 0 and 100
        // (indices 4 and 5), and submit posts as helpline index 0. The local names repeat the
        // pharmacy wording but point to the dashboard_one2 and dashboard_two2 cards.
        if (sharedPreferences.getBoolean("user_is_royal_spice",false)) {
            val layout = findViewById<ConstraintLayout>(R.id.royalspice_dashboard)
            layout.visibility = View.VISIBLE
            view3.visibility = View.VISIBLE
            val addPrescription = findViewById<CardView>(R.id.dashboard_one2)
            addPrescription.setOnClickListener(DashboardClickListener(4,this))
            val managePrescription = findViewById<CardView>(R.id.dashboard_two2)
            managePrescription.setOnClickListener(DashboardClickListener(5,this))
            val options = arrayOf("Offer","Event","Notice","Job Circular","Result")
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            royal_spice_spinner.adapter = adapter
            var category = arrayOf("")
            royal_spice_spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        category[0] = adapterView.getItemAtPosition(position).toString()
                    }
                }
            val btn = findViewById<TextView>(R.id.submit_royal_spice)
            btn.setOnClickListener(HelplineAddClickListener(0,this,category))
        }
        // The computer gallery dashboard is reached through synthetic view properties rather than
        // findViewById. Its add button opens the product screen (index 0), and submit posts as
        // helpline index 1.
        if (sharedPreferences.getBoolean("user_is_computer_gallery",false)){
            sydeRa_dashboard.visibility = View.VISIBLE
            view5.visibility = View.VISIBLE

            add_gallery_item_helpline.setOnClickListener(DashboardClickListener(0,this))

            val options = arrayOf("Offer","Event","Notice","Job Circular","Result")
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, options)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            computer_gallery_spinner.adapter = adapter
            var category = arrayOf("")
            computer_gallery_spinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        category[0] = adapterView.getItemAtPosition(position).toString()
                    }
                }
            val btn = findViewById<TextView>(R.id.submit_computer_gallery)
            btn.setOnClickListener(HelplineAddClickListener(1,this,category))
        }
    }
    // Closes this activity when the toolbar's up arrow is pressed, which returns to the screen
    // beneath it on the back stack. Returning true marks the navigation as handled.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
