/*
 * Collects a service, a logo image and a link, then uploads the logo to Firebase Storage and hands
 * the outcome to PortfolioLogoUploadListener. The itSupport collection, ordered by name, is loaded
 * through ItSupportSpinnerLoader, which receives the activity, and the spinner's selection is
 * mirrored into selectedCategory. Tapping the logo starts an ImagePicker, whose result returns
 * through onActivityResult and submit to onImagesChosen; that method stores logoFile and shows a
 * preview. save uploads only when all three inputs are present.
 */
package com.torvibex.beanibazarhelpline.ui.profile

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.profile.upload.ItSupportSpinnerLoader
import app.profile.upload.LogoDownloadContinuation
import app.profile.upload.PortfolioLogoUploadListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.squareup.picasso.Picasso
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.Portfolio
import java.io.File

/**
 * Adds a portfolio item (logo and link) under the IT support service picked in the spinner.
 */
class AddItSupportPortfolioActivity : AppCompatActivity(), ImagePickerCallback {
    /**
     * These four members are not private, and the loader and upload listener are given the
     * activity itself.
     */
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    val categories = ArrayList<String>()
    val portfolio = Portfolio()
    var selectedCategory: String? = null
    private var logoFile: File? = null
    private var imagePicker: ImagePicker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_it_support_portfolio)
        supportActionBar?.title = getString(R.string.premium_add_portfolio)
        firestore.collection("itSupport").orderBy("name").get().addOnCompleteListener(ItSupportSpinnerLoader(this))
        findViewById<Spinner>(R.id.portfolio_category).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // categories is read by spinner position, so it must hold the same entries in the
                // same order as the spinner's adapter; a shorter list throws here.
                selectedCategory = categories[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        findViewById<ImageView>(R.id.portfolio_logo_pick).setOnClickListener {
            imagePicker = ImagePicker(this).also {
                it.setImagePickerCallback(this)
                it.pickImage()
            }
        }
        findViewById<Button>(R.id.portfolio_save).setOnClickListener { save() }
    }

    private fun save() {
        val link = findViewById<EditText>(R.id.portfolio_link).text.toString().trim()
        val file = logoFile
        // A link made only of spaces counts as empty after trim.
        if (selectedCategory == null || file == null || link.isEmpty()) {
            Toast.makeText(this, "Pick a service, a logo and a link", Toast.LENGTH_SHORT).show()
            return
        }
        portfolio.link = link
        findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        // The time prefix keeps uploads of files with the same name apart; for example, two
        // uploads of logo.png become distinct objects under portfolio.
        val reference = FirebaseStorage.getInstance().reference.child(getString(R.string.app_name))
            .child("portfolio").child(System.currentTimeMillis().toString() + file.name)
        reference.putFile(Uri.fromFile(file)).continueWithTask(LogoDownloadContinuation(reference))
            .addOnCompleteListener(PortfolioLogoUploadListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == Picker.PICK_IMAGE_DEVICE) {
            // The field is null when the activity was recreated while the picker was open, so a
            // new picker with the same callback is built to read the returned data.
            val picker = imagePicker ?: ImagePicker(this).also { it.setImagePickerCallback(this) }
            picker.submit(data)
        }
    }

    override fun onImagesChosen(images: List<ChosenImage>?) {
        if (!images.isNullOrEmpty()) {
            // Only the first chosen image is kept, and a later pick replaces the earlier file.
            logoFile = File(images[0].originalPath)
            Picasso.get().load(logoFile!!).into(findViewById<ImageView>(R.id.portfolio_logo_pick))
        }
    }

    override fun onError(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
