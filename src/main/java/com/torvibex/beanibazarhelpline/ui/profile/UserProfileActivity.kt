/*
 * Shows the signed-in user's profile screen and lets them replace the profile or cover image.
 * onCreate fills the views from values cached in default shared preferences, and in parallel
 * fetches the user's document from the Firestore "users" collection and hands the result to a load
 * listener. Tapping a change button sets one of two pick flags and opens a camera-or-gallery
 * dialog. After the permission checks and onActivityResult, the picker library calls
 * onImagesChosen, which reads the flags to choose the target and calls uploadImage. The camera
 * path and both flags are written to the instance state so a recreated activity can still finish a
 * pick that was in progress.
 */
package com.torvibex.beanibazarhelpline.ui.profile

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager

import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.LocalHelplineActivity
import com.torvibex.beanibazarhelpline.model.User
import com.torvibex.beanibazarhelpline.pharmacy.PhotoDetailsActivity
import com.torvibex.beanibazarhelpline.utils.FragmentViewPagerAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import app.profile.upload.ImageDownloadContinuation
import app.profile.upload.ProfileImageUploadFailureListener
import app.profile.upload.ProfileImageUploadListener
import app.profile.upload.UserProfileLoadListener

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException

/**
 * Serves as the ImagePickerCallback for both the gallery and the camera picker, so onImagesChosen
 * and onError handle results from either source.
 */
class UserProfileActivity : AppCompatActivity(), ImagePickerCallback {

    /**
     * Set from the value CameraImagePicker.pickImage returns, and kept in the instance state so a
     * CameraImagePicker rebuilt after recreation can be reinitialized with it in onActivityResult.
     */
    var cameraImagePath: String? = null
    /**
     * hasPermissions requires every entry to be granted, so the camera path also needs both
     * storage permissions.
     */
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val storagePermissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Both pickers are kept as fields so onActivityResult can submit the result to the instance
     * that started the pick. They are null after the activity is recreated.
     */
    private var imagePicker: ImagePicker? = null
    private var cameraImagePicker: CameraImagePicker? = null
    /**
     * Stays null until something assigns it. Cases 3 and 4 of ProfileClickListener read it.
     */
    var user: User? = null
    lateinit var mAuth: FirebaseAuth
    /**
     * Assigned in onCreate before any listener can fire. uploadImage uses its uid to build the
     * storage path.
     */
    lateinit var currentUser: FirebaseUser
    val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Click cases 1 and 2 set one of these flags and clear the other. onImagesChosen clears the
     * flag it consumes, so for example a cover tap routes the next chosen image to the
     * "CoverImage" folder.
     */
    private var pickingProfilePicture = false
    private var pickingCoverImage = false

    /**
     * Handles every tap on the profile screen. The index fixed at construction selects the action,
     * the values 0 to 6 match the setOnClickListener calls in onCreate, and any other index does
     * nothing.
     */
    private class ProfileClickListener constructor(private val index: Int, private val owner: UserProfileActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> owner.finish()
                1 -> {
                    owner.pickingProfilePicture = false
                    owner.pickingCoverImage = true
                    owner.showImageSourceDialog()
                }
                2 -> {
                    owner.pickingCoverImage = false
                    owner.pickingProfilePicture = true
                    owner.showImageSourceDialog()
                }
                // The image is opened only when user has loaded from Firestore and holds a
                // non-empty URL; a tap before the load completes does nothing.
                3 -> if (owner.user?.image != null && owner.user!!.image!!.isNotEmpty()) {
                    val intent = Intent(owner, PhotoDetailsActivity::class.java)
                    intent.putExtra("imageurl", owner.user!!.image)
                    owner.startActivity(intent)
                }
                // Uses the same guard as case 3, applied to coverimage.
                4 -> if (owner.user?.coverimage != null && owner.user!!.coverimage!!.isNotEmpty()) {
                    val intent = Intent(owner, PhotoDetailsActivity::class.java)
                    intent.putExtra("imageurl", owner.user!!.coverimage)
                    owner.startActivity(intent)
                }
                // Case 5 is wired only when the admin or editor flag is set. Case 6 is wired only
                // when one of the three flags checked near the end of onCreate is set.
                5 -> owner.startActivity(Intent(owner, LocalHelplineActivity::class.java))
                6 -> owner.startActivity(Intent(owner, ManagePremiumHelplines::class.java))
            }
        }
    }

    /**
     * The index is fixed by the button it was attached to: 0 for the positive camera button and 1
     * for the negative gallery button. The clicked-button argument i is not read. The dialog is
     * dismissed before the picker starts.
     */
    private class ImageSourceListener constructor(private val index: Int, private val owner: UserProfileActivity) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            when (index) {
                0 -> {
                    di.dismiss()
                    owner.takePhotoWithCamera()
                }
                1 -> {
                    di.dismiss()
                    owner.pickFromGallery()
                }
            }
        }

    }

    /**
     * When every storage permission is granted, this builds a fresh ImagePicker with this activity
     * as the callback and starts it. Otherwise it requests the permissions with code 36, and
     * onRequestPermissionsResult calls this method again once they are granted.
     */
    private fun pickFromGallery() {
        if (hasPermissions(storagePermissions)) {
            imagePicker = ImagePicker(this)
            imagePicker!!.shouldGenerateMetadata(true)
            imagePicker!!.shouldGenerateThumbnails(true)
            imagePicker!!.setImagePickerCallback(this)
            imagePicker!!.setQuality(90)
            imagePicker!!.pickImage()
        } else ActivityCompat.requestPermissions(this, storagePermissions, 36)

    }

    /**
     * Follows the same pattern as pickFromGallery but uses request code 47. It stores the path
     * that pickImage returns for use after a possible recreation.
     */
    private fun takePhotoWithCamera() {
        if (hasPermissions(cameraPermissions)) {
            cameraImagePicker = CameraImagePicker(this)
            cameraImagePicker!!.shouldGenerateMetadata(true)
            cameraImagePicker!!.shouldGenerateThumbnails(true)
            cameraImagePicker!!.setImagePickerCallback(this)
            cameraImagePicker!!.setQuality(90)
            cameraImagePath = cameraImagePicker!!.pickImage()
        } else ActivityCompat.requestPermissions(this, cameraPermissions, 47)
    }

    private fun showImageSourceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.get_image_title)
        builder.setPositiveButton(R.string.get_image_camera, ImageSourceListener(0, this))
        builder.setNegativeButton(R.string.get_image_gallery, ImageSourceListener(1, this))
        builder.create().show()
    }

    /**
     * Only RESULT_OK is handled. Any other result code, or any request code other than the two
     * picker codes, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // If the imagePicker instance is lost, reinitialize it.
                if (imagePicker == null) {
                    imagePicker = ImagePicker(this)
                    imagePicker!!.setImagePickerCallback(this)
                    imagePicker!!.setQuality(90)
                }
                // Passes the returned data to the picker, which then reports back through
                // onImagesChosen or onError on this activity.
                imagePicker!!.submit(data)
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = CameraImagePicker(this)
                    cameraImagePicker!!.setImagePickerCallback(this)
                    cameraImagePicker!!.setQuality(90)
                    // The rebuilt camera picker gets the photo path that was restored from the
                    // instance state in onCreate.
                    cameraImagePicker!!.reinitialize(cameraImagePath)
                }
                cameraImagePicker!!.submit(data)
            }
        }
    }

    /**
     * These keys must match the keys onCreate reads when it restores the state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("camera_image_path", cameraImagePath)
        outState.putBoolean("picking_profile_picture", pickingProfilePicture)
        outState.putBoolean("picking_cover_image", pickingCoverImage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_pro)
        // The state is restored here, before any pending result is delivered to onActivityResult.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("camera_image_path")
            pickingProfilePicture = savedInstanceState.getBoolean("picking_profile_picture", false)
            pickingCoverImage = savedInstanceState.getBoolean("picking_cover_image", false)
        }
        mAuth = FirebaseAuth.getInstance()
        // Precondition: a user must be signed in, because the !! throws when currentUser is null.
        currentUser = mAuth.currentUser!!
        val tabLayout = findViewById<TabLayout>(R.id.viewpagertab)
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val fragmentViewPagerAdapter = FragmentViewPagerAdapter(this, supportFragmentManager)
        viewPager.adapter = fragmentViewPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        val collectionReference: CollectionReference = firestore.collection("users")
        // Fetches users/<uid> once. Only the success result is listened to, and it goes to
        // UserProfileLoadListener with this activity.
        val loadedUserObject = collectionReference.document(currentUser.uid).get()
        loadedUserObject.addOnSuccessListener(UserProfileLoadListener(this))
        val shared = PreferenceManager.getDefaultSharedPreferences(this)
        // "0" is the default that marks a missing cached value, and each cached field is applied
        // only when it differs from "0". For example, with no saved profile image Picasso is not
        // called and the layout's own image stays.
        val profile = shared.getString("save_profile_image", "0")
        if (profile != "0") {
            val imageURL = findViewById<CircleImageView>(R.id.circle_profile_photo)
            Picasso.get().load(profile).placeholder(R.drawable.light).fit().into(imageURL)
        }
        val coverImage = shared.getString("save_cover_image", "0")
        if (coverImage != "0") {
            val coverImageURL = findViewById<ImageView>(R.id.profile_cover_image)
            Picasso.get().load(coverImage).placeholder(R.drawable.light).fit().centerCrop().into(coverImageURL)
        }
        val userName = shared.getString("save_user_name", "0")
        if (userName != "0") {
            val userNameTextName = findViewById<TextView>(R.id.profile_user_name)
            userNameTextName.text  = userName
        }
        val joined = shared.getString("user_joined_date", "0")
        if (joined != "0") {
            val joinedDate = findViewById<TextView>(R.id.when_user_joined)
            // The stored join value is shown exactly as saved, after the "Joined On " prefix.
            joinedDate.text = "Joined On $joined"
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val profilClose = findViewById<ImageView>(R.id.profile_close_button)
        profilClose.setOnClickListener(ProfileClickListener(0, this))
        val coverPhoto = findViewById<FloatingActionButton>(R.id.change_cover_image)
        coverPhoto.setOnClickListener(ProfileClickListener(1, this))
        val profilePicture = findViewById<FloatingActionButton>(R.id.profile_picture_change)
        profilePicture.setOnClickListener(ProfileClickListener(2, this))
        val profileImage = findViewById<CircleImageView>(R.id.circle_profile_photo)
        profileImage.setOnClickListener(ProfileClickListener(3, this))
        val coverImageView = findViewById<ImageView>(R.id.profile_cover_image)
        coverImageView.setOnClickListener(ProfileClickListener(4, this))
        // Both role flags default to false, which leaves the admin section, its separator and the
        // add-helpline button unwired.
        val isAdmin = preferences.getBoolean("user_is_an_admin", false)
        val isEditor = preferences.getBoolean("user_is_an_editor", false)
        if (isAdmin || isEditor) {
            val adminSection = findViewById<ConstraintLayout>(R.id.admin_dashboard)
            adminSection.visibility = View.VISIBLE
            val adminEditorSeparator =  findViewById<View>(R.id.view)
            adminEditorSeparator.visibility = View.VISIBLE
            val addLocalHelpline = findViewById<Button>(R.id.add_local_helpline)
            addLocalHelpline.setOnClickListener(ProfileClickListener(5, this))
        }
        val isPharmacy = preferences.getBoolean("user_is_pharmacy", false)
        val isRoyalSpice = preferences.getBoolean("user_is_royal_spice", false)
        val isSydeRa = preferences.getBoolean("user_is_computer_gallery", false)
        // If any one of the three flags is true, the helpline layout becomes visible and opens
        // ManagePremiumHelplines through case 6.
        if (isPharmacy || isRoyalSpice || isSydeRa) {
            val thisHelplineLayout = findViewById<ConstraintLayout>(R.id.this_helpline_layout)
            thisHelplineLayout.visibility = View.VISIBLE
            thisHelplineLayout.setOnClickListener(ProfileClickListener(6, this))
        }
    }

    override fun onError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Only the first chosen image is used. Its original path is parsed as a Uri and the path part
     * is uploaded. The flag is cleared before the upload starts so a later callback is not routed
     * to the same target. If neither flag is set, the image is dropped. A profile pick uses the
     * folder "ProfileImage", the key "image" and the preference "save_profile_image".
     */
    override fun onImagesChosen(list: List<ChosenImage>) {
        if (!list.isEmpty()) {
            if (pickingProfilePicture) {
                pickingProfilePicture = false
                val imageToSet = findViewById<CircleImageView>(R.id.circle_profile_photo)
                val uri = Uri.parse(list[0].originalPath)
                val imagePath = uri.path
                uploadImage("ProfileImage", "image", "save_profile_image", imageToSet, File(imagePath))
            } else if (pickingCoverImage) {
                pickingCoverImage = false
                val imageToSet = findViewById<ImageView>(R.id.profile_cover_image)
                val uri = Uri.parse(list[0].originalPath)
                val imagePath = uri.path
                uploadImage("CoverImage", "coverimage", "save_cover_image", imageToSet, File(imagePath))
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Shows the progress bar and disables both change buttons while the upload runs. The file is
     * stored at <app_name>/<uid>/<folderName>/<id>.
     */
    private fun uploadImage(folderName: String, imageKey: String, imagePrefName: String, imageView: ImageView, file: File) {
        val progressbar = findViewById<ProgressBar>(R.id.progressbar)
        progressbar.visibility = View.VISIBLE;
        val coverImageBtn = findViewById<FloatingActionButton>(R.id.change_cover_image)
        coverImageBtn.isEnabled = false;
        val profileImageBtn = findViewById<FloatingActionButton>(R.id.profile_picture_change)
        profileImageBtn.isEnabled = false;
        val database = FirebaseDatabase.getInstance()
        val storage = FirebaseStorage.getInstance()
        val appStorageRef = storage.reference.child(getString(R.string.app_name))
        val userStorageRef = appStorageRef.child(currentUser.uid).child(folderName)
        // push().key generates a unique key on the client without writing anything to the
        // database. Here it only names the stored file.
        val id = database.reference.push().key!!
        val storageReference = userStorageRef.child(id)
        var imageFile: File? = null
        try {
            // Compresses the file to WEBP at quality 75, within 640 by 480. If an IOException
            // occurs, the UI is restored and imageFile stays null, so the upload step is skipped.
            imageFile = Compressor(this).setMaxWidth(640).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.WEBP).compressToFile(file)
        } catch (e: IOException) {
            e.printStackTrace()
            progressbar.visibility = View.GONE
            coverImageBtn.isEnabled = true
            profileImageBtn.isEnabled = true
        }
        if (imageFile != null) {
            val uploadImagetask = storageReference.putFile(Uri.fromFile(imageFile))
            // After putFile finishes, ImageDownloadContinuation produces the next task from the
            // same storage reference. The completion listener receives the target view, the
            // document key and the preference name, and failures go separately to
            // ProfileImageUploadFailureListener.
            uploadImagetask.continueWithTask(ImageDownloadContinuation(storageReference)).addOnCompleteListener(ProfileImageUploadListener(this, imageView, imageKey, imagePrefName)).addOnFailureListener(ProfileImageUploadFailureListener(this))
        }
    }

    /**
     * Returns true only when no entry is missing a grant, so an empty array also returns true.
     */
    private fun hasPermissions(permissions: Array<out String>): Boolean {
        return permissions.none { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Checks the current permission state rather than grantResults. If anything is still denied,
     * no picker starts and the user has to tap again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            36 -> if (hasPermissions(permissions))
                pickFromGallery()
            47 -> if (hasPermissions(permissions))
                takePhotoWithCamera()
        }
    }
}
