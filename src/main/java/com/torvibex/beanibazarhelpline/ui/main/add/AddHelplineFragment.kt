/*
 * Runs the form for adding a helpline: the user enters name, phone, address, company and a
 * description, picks a thana and a category from spinners filled from Firestore, chooses one of
 * three account tiers and, if privileged, attaches profile and cover images from the camera or
 * gallery. onStart reads role flags and previously stored image URLs from default shared
 * preferences, and it disables saving for regular users who already own a helpline. Picked images
 * go through the picker callbacks into compression, which leaves files in fields that
 * saveUserDataToFireStore later uploads to Firebase Storage. A save fills a Helpline, writes it
 * under location/thana/helplines/category/accounts using a key from a Realtime Database push, and
 * mirrors it under the user's myhelplines.
 */
package com.torvibex.beanibazarhelpline.ui.main.add

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.AboutPackageDialogFragment
import com.torvibex.beanibazarhelpline.model.Helpline
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

import de.mateware.snacky.Snacky

import app.helpline.add.callbacks.CategoryLoadListener
import app.helpline.add.callbacks.HelplineCreatedListener
import app.helpline.add.callbacks.HelplineSaveFailureListener
import app.helpline.add.callbacks.HelplineSaveListener
import app.helpline.add.callbacks.ImageUploadFailureListener
import app.helpline.add.callbacks.ImageUploadUrlContinuation
import app.helpline.add.callbacks.ProfileImageUrlContinuation
import app.helpline.add.callbacks.ThanaLoadListener

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_add_helpline.*

class AddHelplineFragment : Fragment(), View.OnClickListener, ImagePickerCallback {
    // Used only to generate push keys for document ids and image names; set in onViewCreated.
    private var database: FirebaseDatabase? = null
    // Set in onViewCreated; onStart dereferences it with !!, which relies on onViewCreated running
    // first, as the fragment lifecycle does.
    private var auth: FirebaseAuth? = null
    // Current user, captured once in onViewCreated; its uid names the storage folder and the
    // myhelplines collection.
    var mFirebaseUser: FirebaseUser? = null
    // The three tier flags are kept mutually exclusive by the check*ButtonChecked methods: at most
    // one is true, and none is true until a card is tapped.
    private var basicSelected = false
    private var starSelected = false
    private var businessSelected = false
    // Fresh Helpline created in onViewCreated and filled in place by each save attempt, so a
    // stopped attempt leaves its values on it.
    var helpline: Helpline? = null
    // Role flags loaded from preferences in onStart; holding any one of them makes the user
    // privileged, which shows the image section and selects the upload path in save.
    private var isAdmin = false
    private var isContributor = false
    private var isEditor = false
    private var isAdUser = false
    private var imagePicker: ImagePicker? = null
    private var cameraImagePicker: CameraImagePicker? = null
    // Output path from the camera picker; saved in onSaveInstanceState and restored in
    // onCreateView so onActivityResult can rebuild the picker with it.
    private var cameraImagePath: String? = null
    // Compressed local files ready for upload; null until an image has been chosen and compressed.
    private var profileImageFile: File? = null
    private var coverImageFile: File? = null
    // Text of the selected spinner items; null until a spinner reports a selection, and save stops
    // while either is null.
    private var mCategoryName: String? = null
    private var mThanaName: String? = null
    // URLs read from preferences in onStart; the regular-user save path requires the profile one.
    private var savedCoverImageUrl: String? = null
    private var savedProfileImageUrl: String? = null
    // Records which image slot the next picker result belongs to; set before the source dialog
    // opens and cleared when a result arrives.
    private var pickingProfileImage = false
    private var pickingCoverImage = false
    // Camera capture needs the camera plus both storage permissions; gallery picking needs only
    // the storage pair.
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    val grantedPermissions: MutableList<String> = ArrayList()
    val deniedPermissions: MutableList<String> = ArrayList()
    // Firestore instance obtained when the fragment is constructed and shared by every read and
    // write here.
    val db = FirebaseFirestore.getInstance()
    // Marks the cover slot as the target before the source dialog opens, so onImagesChosen knows
    // where the result goes.
    private fun addCoverImage() {
        pickingCoverImage = true
        showImageSourceDialog()
    }

    private fun addProfileImage() {
        pickingProfileImage = true
        showImageSourceDialog()
    }

    // Selects the basic tier: highlights its card and clears the flags and backgrounds of the
    // other two, so only one tier is ever marked.
    private fun checkBasicButtonChecked() {
        basicSelected = true
        basic_card_view.setCardBackgroundColor(resources.getColor(R.color.selectedCardViewColor))
        starSelected = false
        businessSelected = false
        star_card_view!!.setCardBackgroundColor(null)
        business_card_view!!.setCardBackgroundColor(null)
    }

    private fun checkBusinessButtonChecked() {
        businessSelected = true
        business_card_view!!.setCardBackgroundColor(resources.getColor(R.color.selectedCardViewColor))
        basicSelected = false
        starSelected = false
        basic_card_view!!.setCardBackgroundColor(null)
        star_card_view!!.setCardBackgroundColor(null)
    }

    private fun checkStarButtonChecked() {
        starSelected = true
        star_card_view!!.setCardBackgroundColor(resources.getColor(R.color.selectedCardViewColor))
        basicSelected = false
        businessSelected = false
        basic_card_view!!.setCardBackgroundColor(null)
        business_card_view!!.setCardBackgroundColor(null)
    }

    // Opens the gallery picker only when both storage permissions are held; otherwise it requests
    // them and returns without opening anything.
    private fun openImageClickFromGallery() {
        if (hasPermissions(storagePermissions)) {
            imagePicker = ImagePicker(this)
            // The result comes back through onActivityResult, which forwards it to this picker,
            // and then reaches onImagesChosen through the callback set here.
            imagePicker!!.shouldGenerateMetadata(true)
            imagePicker!!.setImagePickerCallback(this)
            imagePicker!!.pickImage()
        } else {
            ActivityCompat.requestPermissions(activity!!, storagePermissions, 36)
        }
    }

    // Opens the camera picker only when the camera and storage permissions are all held; otherwise
    // it requests them and returns.
    private fun openImagePickFromCamera() {
        if (hasPermissions(cameraPermissions)) {
            cameraImagePicker = CameraImagePicker(this)
            cameraImagePicker!!.shouldGenerateMetadata(true)
            cameraImagePicker!!.setImagePickerCallback(this)
            // pickImage returns the photo's output path; it is kept so a recreated picker can be
            // reinitialized with it.
            cameraImagePath = cameraImagePicker!!.pickImage()
        } else {
            ActivityCompat.requestPermissions(activity!!, cameraPermissions, 47)
        }
    }

    // Validates the form, copies it onto helpline, then takes one of two paths: privileged users
    // upload the chosen image files and write the document from the upload callbacks, while
    // regular users write the document at once with an image URL from preferences. Nothing is sent
    // without a network.
    private fun saveUserDataToFireStore() {
        if (haveAnyNetwork()) {
            // The predicate trims every char up to the space character, so control characters are
            // stripped from both ends along with spaces.
            val name = write_name!!.text.toString().trim { it <= ' ' }
            val phone = add_helpline_phone_Et.text.toString().trim { it <= ' ' }
            val address = add_helpline_address_Et.text.toString().trim { it <= ' ' }
            val company = add_helpline_company_Et.text.toString().trim { it <= ' ' }
            val about = about_helpline.text.toString().trim { it <= ' ' }
            // Checks run in form order and stop at the first failure, putting the error on that
            // field and focusing it.
            if (name.isEmpty()) {
                write_name.error = "Name required"
                write_name.requestFocus()
                return
            }
            if (phone.isEmpty()) {
                add_helpline_phone_Et!!.error = "Phone number required"
                add_helpline_phone_Et!!.requestFocus()
                return
            }
            // Phone must be exactly 11 characters after trimming; 10 or 12 characters are
            // rejected, and only the length is checked, not the digits.
            if (phone.length > 11 || phone.length < 11) {
                add_helpline_phone_Et!!.error = "Enter valid phone number"
                add_helpline_phone_Et!!.requestFocus()
                return
            }
            if (address.isEmpty()) {
                add_helpline_address_Et!!.error = "Address required"
                add_helpline_address_Et!!.requestFocus()
                return
            }
            if (about.isEmpty()) {
                about_helpline!!.error = "About helpline required"
                about_helpline!!.requestFocus()
                return
            }
            // Fields are copied onto helpline before the thana and category check, so a save
            // stopped there still leaves them set.
            helpline!!.name = name
            helpline!!.phone = phone
            helpline!!.address = address
            helpline!!.company = company
            helpline!!.about = about
            // When all three roles are held, the stored preference URLs are not copied; otherwise
            // each non-null stored URL is put on the helpline, where a later upload may replace
            // it.
            if (isAdmin && isEditor && isContributor) {

                //add no image set
            } else {
                if (savedProfileImageUrl != null) {
                    helpline!!.image = savedProfileImageUrl
                }
                if (savedCoverImageUrl != null) {
                    helpline!!.coverimage = savedCoverImageUrl
                }
            }
            helpline!!.adUser = isAdUser
            // Both spinners must have reported a selection; otherwise a toast asks for them and
            // nothing is saved.
            if (mCategoryName != null && mThanaName != null) {
                helpline!!.category = mCategoryName
                helpline!!.thana = mThanaName
            } else {
                Toast.makeText(activity, "Select thana and category", Toast.LENGTH_SHORT).show()
                return
            }
            // Holding any single role marks the helpline as verified.
            helpline!!.verified = isAdmin || isEditor || isContributor
            // Only the selected tier's flag is set true; the other two keep whatever the Helpline
            // already holds.
            if (basicSelected) {
                helpline!!.basic = true
                save_btn.isEnabled = true
            } else if (starSelected) {
                helpline!!.star = true
                save_btn.isEnabled = true
            } else if (businessSelected) {
                helpline!!.business = true
                save_btn.isEnabled = true
            }
            // Privileged path: at least one local image file is required. Each present file is
            // uploaded on its own, and each upload's completion writes the whole helpline to the
            // same document key.
            if (isAdmin || isEditor || isContributor) {
                if (basicSelected || starSelected || businessSelected) {
                    if (coverImageFile == null && profileImageFile == null) {
                        Toast.makeText(activity, "image required", Toast.LENGTH_SHORT).show()
                        return
                    }
                    disableFormInputs()
                    add_helpline_progressbar.visibility = View.VISIBLE
                    save_btn.isEnabled = false
                    // push() only generates a unique client-side key here; nothing is written to
                    // the Realtime Database. The key becomes the Firestore document id shared by
                    // both upload branches.
                    val ref = database!!.reference.push()
                    val helplineUpdateKey = ref.key
                    // With both images chosen, both branches run at once and write the same
                    // document; each write carries the URLs set on helpline by that moment,
                    // including any the other branch has already added.
                    if (coverImageFile != null) {

                        //uploading image
                        val ref2 = database!!.reference.push()
                        // A second push key is appended to the phone number to make the storage
                        // file name unique, so phone P and key K give the name P followed by K.
                        val imageUploadKey = ref2.key
                        var storageReference: StorageReference? = null
                        // mCategoryName cannot be null here because the save returned earlier
                        // otherwise, so storageReference is always set before putFile.
                        if (mCategoryName != null) {
                            storageReference = FirebaseStorage.getInstance().reference
                                    .child(getString(R.string.app_name))
                                    .child(mFirebaseUser!!.uid)
                                    .child("helplineImages")
                                    .child(mCategoryName!!)
                                    .child("coverImage").child(phone + imageUploadKey)
                        }
                        // Uploads the compressed file; the continuation turns the finished upload
                        // into a Task<Uri>, whose result becomes the cover URL.
                        val uploadTask = storageReference!!.putFile(Uri.fromFile(coverImageFile))
                        uploadTask.continueWithTask(ImageUploadUrlContinuation(storageReference!!)).addOnCompleteListener { task: Task<Uri> ->
                            if (task.isSuccessful) {
                                // The document path is
                                // location/{thana}/helplines/{category}/accounts/{key}.
                                val url = task.result
                                helpline!!.coverimage = """$url"""


                                //uploading using firestore
                                db.collection("location").document(helpline!!.thana).collection("helplines").document(helpline!!.category).collection("accounts").document(helplineUpdateKey!!)
                                        .set(helpline!!)
                                        .addOnSuccessListener {
                                            // After the location write succeeds, the same helpline
                                            // is mirrored under users/{uid}/myhelplines/{key};
                                            // this branch attaches no further handling to that
                                            // mirror write.
                                            db.collection("users").document(mFirebaseUser!!.uid).collection("myhelplines").document(helplineUpdateKey)
                                                    .set(helpline!!)
                                                    .addOnSuccessListener {
                                                    }
                                        }
                                        .addOnFailureListener {
                                            // On a failed location write the progress bar hides
                                            // and the save button comes back, while the other form
                                            // inputs stay disabled.
                                            add_helpline_progressbar.visibility = View.GONE
                                            save_btn.isEnabled = true
                                            val snackbar = Snacky.builder()
                                                    .setActivity(activity)
                                                    .setDuration(Snacky.LENGTH_SHORT)
                                                    .setBackgroundColor(resources.getColor(R.color.basic_color))
                                                    .setText("Failed to Add Helpline")
                                                    .setIcon(resources.getDrawable(R.drawable.ic_close_black_24dp))
                                                    .build()
                                            snackbar.addCallback(object : Snackbar.Callback() {

                                            })
                                            snackbar.show()
                                        }
                            }
                        }.addOnFailureListener(ImageUploadFailureListener(this))
                    }
                    // Same flow as the cover branch, but for the profile file, with the URL stored
                    // in image; once the myhelplines mirror write succeeds,
                    // HelplineCreatedListener receives this fragment.
                    if (profileImageFile != null) {

                        //uploading image
                        val ref2 = database!!.reference.push()
                        val imageUploadKey = ref2.key
                        var storageReference: StorageReference? = null
                        if (mCategoryName != null) {
                            storageReference = FirebaseStorage.getInstance().reference
                                    .child(getString(R.string.app_name))
                                    .child(mFirebaseUser!!.uid)
                                    .child("helplineImages")
                                    .child(mCategoryName!!)
                                    .child("profileImage").child(phone + imageUploadKey)
                        }
                        val uploadTask = storageReference!!.putFile(Uri.fromFile(profileImageFile))
                        uploadTask.continueWithTask(ProfileImageUrlContinuation(storageReference!!)).addOnCompleteListener { task: Task<Uri> ->
                            if (task.isSuccessful) {
                                val url = task.result
                                helpline!!.image = """$url"""

                                //uploading using firestore
                                db.collection("location").document(helpline!!.thana).collection("helplines").document(helpline!!.category).collection("accounts").document(helplineUpdateKey!!)
                                        .set(helpline!!)
                                        .addOnSuccessListener(object : OnSuccessListener<Void?> {
                                            override fun onSuccess(aVoid: Void?) {
                                                db.collection("users").document(mFirebaseUser!!.uid).collection("myhelplines").document(helplineUpdateKey)
                                                        .set(helpline!!)
                                                        .addOnSuccessListener(HelplineCreatedListener(this@AddHelplineFragment))
                                            }
                                        })
                                        .addOnFailureListener {
                                            add_helpline_progressbar.visibility = View.GONE
                                            save_btn.isEnabled = true
                                            val snackbar = Snacky.builder()
                                                    .setActivity(activity)
                                                    .setDuration(Snacky.LENGTH_SHORT)
                                                    .setBackgroundColor(resources.getColor(R.color.basic_color))
                                                    .setText("Failed to Add Helpline")
                                                    .setIcon(resources.getDrawable(R.drawable.ic_close_black_24dp))
                                                    .build()
                                            snackbar.addCallback(object : Snackbar.Callback() {

                                            })
                                            snackbar.show()
                                        }
                            }
                        }.addOnFailureListener(ImageUploadFailureListener(this))
                    }
                } else {
                    // Reached when a privileged user has chosen no tier; the form stays enabled
                    // and nothing is sent.
                    Toast.makeText(activity, "Select an account type", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Regular path: no uploads happen here; the helpline is written once, and a
                // profile URL from preferences must exist first.
                if (basicSelected || starSelected || businessSelected) {
                    if (savedProfileImageUrl == null) {
                        Toast.makeText(activity, "image required", Toast.LENGTH_SHORT).show()
                        return
                    }
                    disableFormInputs()
                    add_helpline_progressbar.visibility = View.VISIBLE
                    save_btn.isEnabled = false
                    helpline_profile_image.isEnabled = false
                    helpline_cover_image!!.isEnabled = false
                    val ref = database!!.reference.push()
                    // As in the privileged path, the push key serves only as the new document id;
                    // it is passed to HelplineSaveListener along with this fragment.
                    val helplineUpdateKey = ref.key
                    //uploading using firestore
                    db.collection("location").document(helpline!!.thana).collection("helplines").document(helpline!!.category).collection("accounts").document(helplineUpdateKey!!)
                            .set(helpline!!)
                            .addOnSuccessListener(HelplineSaveListener(this, helplineUpdateKey))
                            .addOnFailureListener(HelplineSaveFailureListener(this))
                } else {
                    Toast.makeText(activity, "Select an account type", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            // Without a connected WIFI or MOBILE network, only a warning appears and the form is
            // left untouched.
            Snacky.builder().setActivity(activity).setText("No Internet Connection")
                    .setDuration(Snacky.LENGTH_LONG).warning().show()
        }
    }

    // Locks every input and both image views while a save is in flight; none of the paths shown
    // here enable them again.
    fun disableFormInputs() {
        write_name!!.isEnabled = false
        add_helpline_phone_Et!!.isEnabled = false
        thana_spinner.isEnabled = false
        add_helpline_address_Et!!.isEnabled = false
        category_spinner!!.isEnabled = false
        add_helpline_company_Et!!.isEnabled = false
        about_helpline!!.isEnabled = false
        basic_card_view!!.isEnabled = false
        star_card_view!!.isEnabled = false
        business_card_view!!.isEnabled = false
        helpline_profile_image!!.isEnabled = false
        helpline_cover_image!!.isEnabled = false
    }

    // The positive button takes a photo and the negative button opens the gallery; closing the
    // dialog any other way leaves the picking flag set.
    fun showImageSourceDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setMessage(R.string.get_image_title)
        builder.setPositiveButton(R.string.get_image_camera) { dialog: DialogInterface, which: Int ->

            dialog.dismiss()
            openImagePickFromCamera()
        }
        builder.setNegativeButton(R.string.get_image_gallery) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            openImageClickFromGallery()
        }
        builder.create().show()
    }

    // Stops at the first permission that is not granted; an empty array returns true because allow
    // starts out true.
    fun hasPermissions(permissions: Array<String>): Boolean {
        var allow = true
        for (permission in permissions) {
            allow = ContextCompat.checkSelfPermission(activity!!, permission) == PackageManager.PERMISSION_GRANTED
            if (!allow) break
        }
        return allow
    }

    // Shrinks the picked image to fit within 640x480 at WEBP quality 60, stores the result as the
    // upload file and previews it; on IOException the previous file and preview stay as they were.
    fun compressProfileImage(file: File) {
        try {
            profileImageFile = Compressor(activity)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file)
            // The preview is decoded from the already compressed file, not from the original.
            helpline_profile_image!!.setImageBitmap(Compressor(activity).compressToBitmap(profileImageFile))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Same compression as for the profile image, but the result becomes the cover upload file and
    // cover preview.
    fun compressCoverImage(file: File) {
        try {
            coverImageFile = Compressor(activity)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(60)
                    .setCompressFormat(Bitmap.CompressFormat.WEBP)
                    .compressToFile(file)
            helpline_cover_image!!.setImageBitmap(Compressor(activity).compressToBitmap(coverImageFile))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // Scans every network the system reports and counts only connected ones whose type name is
    // WIFI or MOBILE, ignoring case; a connection of any other type makes this return false.
    fun haveAnyNetwork(): Boolean {
        var have_wifi = false
        var have_mobile = false
        val connectivityManager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allNetworkInfo = connectivityManager.allNetworkInfo
        for (info in allNetworkInfo) {
            if (info.typeName.equals("WIFI", ignoreCase = true)) {
                if (info.isConnected) {
                    have_wifi = true
                }
            }
            if (info.typeName.equals("MOBILE", ignoreCase = true)) {
                if (info.isConnected) {
                    have_mobile = true
                }
            }
        }
        return have_wifi || have_mobile
    }

    // Ignores results that are not RESULT_OK. The picker fields can be null when the fragment was
    // recreated while the picker was open, so they are rebuilt here, and the camera picker is
    // reinitialized with the saved output path so it can find the photo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = CameraImagePicker(this)
                    cameraImagePicker!!.setImagePickerCallback(this)
                    cameraImagePicker!!.reinitialize(cameraImagePath)
                }
                // submit processes the returned data and finishes in onImagesChosen or onError.
                cameraImagePicker!!.submit(data)
            } else if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    imagePicker = ImagePicker(this)
                    imagePicker!!.setImagePickerCallback(this)
                }
                imagePicker!!.submit(data)
            }
        }
    }

    // Handles only the three learn-more buttons; each opens the package dialog with a name,
    // description and color under the keys packagename, packagedesc and packagecolor.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.basic_learn_more -> {
                val aboutPackageDialogFragment = AboutPackageDialogFragment.getInstance()
                aboutPackageDialogFragment.show(activity!!.supportFragmentManager, aboutPackageDialogFragment.tag)
                val bundle = Bundle()
                bundle.putString("packagename", getString(R.string.basic))
                bundle.putString("packagedesc", getString(R.string.basic_desc))
                bundle.putInt("packagecolor", resources.getColor(R.color.basic_color))
                aboutPackageDialogFragment.arguments = bundle
            }
            R.id.star_learn_more -> {
                val aboutPackageDialogFragment1 = AboutPackageDialogFragment.getInstance()
                aboutPackageDialogFragment1.show(activity!!.supportFragmentManager, aboutPackageDialogFragment1.tag)
                val bundle = Bundle()
                bundle.putString("packagename", getString(R.string.star))
                bundle.putString("packagedesc", getString(R.string.star_desc))
                bundle.putInt("packagecolor", resources.getColor(R.color.star_color))
                aboutPackageDialogFragment1.arguments = bundle
            }
            R.id.business_learn_more -> {
                val aboutPackageDialogFragment2 = AboutPackageDialogFragment.getInstance()
                aboutPackageDialogFragment2.show(activity!!.supportFragmentManager, aboutPackageDialogFragment2.tag)
                val bundle = Bundle()
                bundle.putString("packagename", getString(R.string.business))
                bundle.putString("packagedesc", getString(R.string.business_desc))
                bundle.putInt("packagecolor", resources.getColor(R.color.business_color))
                aboutPackageDialogFragment2.arguments = bundle
            }
        }
    }

    // Keeps the camera output path across recreation; onCreateView reads it back under the same
    // key.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("picker_path", cameraImagePath)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Restores the path before any picker result is handled, so onActivityResult can
        // reinitialize the camera picker.
        if (savedInstanceState != null) cameraImagePath = savedInstanceState.getString("picker_path")
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_helpline, container, false)
    }

    // Picker failures are shown to the user as a long toast.
    override fun onError(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    // Only the first chosen image is used. The profile flag is checked first, so if both flags are
    // set the profile slot gets the image.
    override fun onImagesChosen(list: List<ChosenImage>?) {
        if (list != null && list.isNotEmpty()) {
            if (pickingProfileImage) {
                pickingProfileImage = false
                val compressedPath = list[0].originalPath
                val fileUri = Uri.parse(compressedPath)
                val filePath = fileUri.path
                compressProfileImage(File(filePath))
            } else if (pickingCoverImage) {
                pickingCoverImage = false
                val compressedPath = list[0].originalPath
                val fileUri = Uri.parse(compressedPath)
                val filePath = fileUri.path
                compressCoverImage(File(filePath))
            }
        }
    }

    // Roles and stored URLs are read again on every start, so preference changes take effect when
    // the user returns to this screen.
    override fun onStart() {
        super.onStart()
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        isAdmin = preferences.getBoolean("user_is_an_admin", false)
        isContributor = preferences.getBoolean("user_is_a_contributor", false)
        isEditor = preferences.getBoolean("user_is_an_editor", false)
        isAdUser = preferences.getBoolean("user_is_an_Ad_user", false)
        savedCoverImageUrl = preferences.getString("save_cover_image", null)
        savedProfileImageUrl = preferences.getString("save_profile_image", null)
        // Regular users never see the image section; their save depends on the stored profile URL
        // instead.
        if (!isAdmin && !isContributor && !isEditor) {
            imagePortion!!.visibility = View.GONE
            // only one helpline may be added by a regular user
            db.collection("users").document(auth!!.uid!!).collection("myhelplines").get().addOnCompleteListener { task: Task<QuerySnapshot> ->
                if (task.isSuccessful) {
                    val query = task.result
                    // One or more documents in myhelplines disables saving for this user; an empty
                    // collection or a failed query leaves the button as it was.
                    if (query!!.size() >= 1) {
                        val snackbar = Snacky.builder().setActivity(activity)
                                .setText("You cannot add more than 1 helpline")
                                .setBackgroundColor(resources.getColor(R.color.basic_color))
                                .setDuration(Snacky.LENGTH_SHORT)
                                .warning()
                        snackbar.addCallback(object : Snackbar.Callback() {

                        })
                        snackbar.show()
                        save_btn.isEnabled = false
                    }
                }
            }
        } else {
            imagePortion!!.visibility = View.VISIBLE
        }
    }

    // Wires everything once the view exists: the Firebase handles, the toolbar with a blank title,
    // a fresh Helpline, the spinner data loads and all click listeners.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        auth = FirebaseAuth.getInstance()
        mFirebaseUser = auth!!.currentUser
        database = FirebaseDatabase.getInstance()
        (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
        val actionBar = (activity as AppCompatActivity?)!!.supportActionBar
        actionBar!!.title = " "
        helpline = Helpline()
        // Thana and category lists load from Firestore ordered by name; each listener receives
        // this fragment to handle its result.
        db.collection("location").orderBy("name").get().addOnCompleteListener(ThanaLoadListener(this))
        db.collection("helplines").orderBy("name").get().addOnCompleteListener(CategoryLoadListener(this))
        basic_card_view!!.setOnClickListener { checkBasicButtonChecked() }
        star_card_view!!.setOnClickListener { checkStarButtonChecked() }
        business_card_view!!.setOnClickListener { checkBusinessButtonChecked() }
        // A selection stores the item's toString text, which save then uses as the thana and
        // category document ids.
        thana_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                mThanaName = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        category_spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                mCategoryName = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        helpline_cover_image!!.setOnClickListener { addCoverImage() }
        helpline_profile_image!!.setOnClickListener { addProfileImage() }
        basic_learn_more!!.setOnClickListener(this)
        star_learn_more!!.setOnClickListener(this)
        business_learn_more!!.setOnClickListener(this)
        // Every save attempt starts here; all validation and role checks live in
        // saveUserDataToFireStore.
        save_btn!!.setOnClickListener { saveUserDataToFireStore() }
    }

}
