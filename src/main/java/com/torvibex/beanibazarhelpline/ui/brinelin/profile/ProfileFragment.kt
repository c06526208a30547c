/*
 * Shows the signed-in team member's profile and lets them change their category and profile
 * picture. onCreateView reads the member id from shared preferences, registers a Firestore
 * snapshot listener that fills the views from the member document, and wires up the category
 * field, the logout button and the picture tap. Tapping the picture sets awaitingProfileImage and
 * opens a dialog whose two buttons each get a PhotoSourceListener. pickFromGallery and takePhoto
 * check permissions first, and the picker result returns through onActivityResult into
 * onImagesChosen, which shows a preview, compresses the image and uploads it under the member id.
 */
package com.torvibex.beanibazarhelpline.ui.brinelin.profile

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.model.TeamMember
import com.torvibex.beanibazarhelpline.ui.brinelin.BrineLinLogin
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.storage.FirebaseStorage
import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import app.brinelin.profile.DownloadUrlContinuation
import app.brinelin.profile.ProfilePicUpdateListener
import app.brinelin.profile.ProfilePicUploadFailureListener
import id.zelory.compressor.Compressor
import java.io.File
import java.io.IOException
import unnamed.PhotoSourceListener

/**
 * Acts as the callback for both pickers. userId and the picker fields are shared between view
 * setup, the picker callbacks and the category listener.
 */
class ProfileFragment : Fragment(), ImagePickerCallback {

    /**
     * Created in pickFromGallery, or rebuilt in onActivityResult when null, so that a returning
     * result can still be submitted to a picker whose callback is this fragment.
     */
    private var imagePicker: ImagePicker? = null
    private var cameraImagePicker: CameraImagePicker? = null
    /**
     * Set when the picture is tapped and cleared by the first non-empty pick, so one tap lets at
     * most one chosen image reach the upload path.
     */
    private var awaitingProfileImage = false
    /**
     * Empty when no member id is stored, and then Firestore writes and the upload are skipped. It
     * is assigned in onCreateView, so reading it before that throws.
     */
    lateinit var userId: String
    private var memberListener: ListenerRegistration? = null
    /**
     * Camera capture needs all three of these permissions, while gallery picking checks only the
     * two storage ones.
     */
    private val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Parent of the users collection, which holds one document per member id.
     */
    val teamDocument = FirebaseFirestore.getInstance()
        .collection("itSupport").document("team_alpha")

    /**
     * If any storage permission is missing, this requests them with code 36.
     * onRequestPermissionsResult calls this method again once they are granted, and the picker
     * then launches.
     */
    fun pickFromGallery() {
        if (hasPermissions(storagePermissions)) {
            imagePicker = ImagePicker(this)
            imagePicker?.apply {
                shouldGenerateMetadata(false)
                shouldGenerateThumbnails(false)
                setImagePickerCallback(this@ProfileFragment)
                setQuality(50)
                pickImage()
            }
        } else {
            requestPermissions(
                storagePermissions,
                36
            )
        }
    }

    /**
     * If any camera or storage permission is missing, this requests them with code 47. A grant
     * leads back here through onRequestPermissionsResult.
     */
    fun takePhoto() {
        if (hasPermissions(cameraPermissions)) {
            cameraImagePicker = CameraImagePicker(this)
            cameraImagePicker?.apply {
                shouldGenerateMetadata(false)
                shouldGenerateThumbnails(false)
                setImagePickerCallback(this@ProfileFragment)
                setQuality(50)
                pickImage()
            }
        } else {
            requestPermissions(
                cameraPermissions,
                47
            )
        }
    }

    /**
     * Returns true only if every entry is granted. An empty array also gives true, because all on
     * an empty array is true.
     */
    fun hasPermissions(permissions: Array<out String>): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(
                requireActivity(),
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Acts only on the Done action. It hides the keyboard, makes the category field unfocusable
     * and writes the trimmed text to the member's category field. Returning true consumes the
     * action, and any other action returns false so default handling runs.
     */
    private val categoryEditorListener = TextView.OnEditorActionListener { v, actionId, _ ->

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(requireActivity())
            requireView().findViewById<EditText>(R.id.user_category).apply {
                isFocusable = false
            }
            if (userId.isNotEmpty()) {
                teamDocument.collection("users")
                    .document(userId)
                    .update("category", v.text.trim().toString())
            }
            return@OnEditorActionListener true
        }
        false
    }

    fun hideKeyboard(activity: Activity) {
        // The activity's content root supplies the window token. If it is missing, the keyboard is
        // left as it is.
        val view = activity.findViewById<View?>(android.R.id.content)
        if (view != null) {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored, so nothing reaches onImagesChosen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) {
                    imagePicker = ImagePicker(this)
                    imagePicker?.apply {
                        setImagePickerCallback(this@ProfileFragment)
                        shouldGenerateThumbnails(false)
                        shouldGenerateMetadata(false)
                        setQuality(50)
                    }
                }
                imagePicker?.submit(data)
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                if (cameraImagePicker == null) {
                    cameraImagePicker = CameraImagePicker(this)
                    cameraImagePicker?.apply {
                        setImagePickerCallback(this@ProfileFragment)
                        setQuality(50)
                        shouldGenerateThumbnails(false)
                        shouldGenerateMetadata(false)
                    }
                }
                cameraImagePicker?.submit(data)

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Get share prefs having User ID
        val idPrefs = requireActivity().getSharedPreferences(
            "ALPHA_MEMBER_LOGGED_IN", Context.MODE_PRIVATE
        )
        val adminPrefs = requireActivity().getSharedPreferences(
            "ALPHA_MEMBER_ADMIN", Context.MODE_PRIVATE
        )
        // getString returns "" when the key is missing, so the !! throws only if null was stored
        // under the key.
        userId = idPrefs.getString("ALPHA_MEMBER_LOGGED_IN","")!!
        // Without an id, no listener is registered and the category field gets no editor listener,
        // so edits there are not saved.
        if (userId.isNotEmpty()) { // if userId is not empty

            // The listener is tied to the inflated view rather than to the fragment's lifecycle,
            // so it is removed when that view is destroyed.
            memberListener = teamDocument.collection("users")
                .document(userId)
                .addSnapshotListener(  // set a snapshot listener to get realtime updates
                    MemberSnapshotListener(view)
                )

            view.findViewById<EditText>(R.id.user_category).apply {
                setOnEditorActionListener(categoryEditorListener)
            }
        }

        // Clears both the login key and the admin key, so a later onCreateView finds no id, then
        // opens the login screen.
        view.findViewById<Button>(R.id.logout).setOnClickListener {
            idPrefs.edit().remove("ALPHA_MEMBER_LOGGED_IN").apply()
            adminPrefs.edit().remove("ALPHA_MEMBER_ADMIN").apply()
            startActivity(Intent(requireActivity(), BrineLinLogin::class.java))
        }

        view.findViewById<CircleImageView>(R.id.profile_picture)
            .setOnClickListener {
                awaitingProfileImage = true
                AlertDialog.Builder(requireActivity()).apply {
                    setMessage(R.string.get_image_title)
                    // The positive button's listener is built with 0 and the negative button's
                    // with 1, and both are given this fragment.
                    setPositiveButton(R.string.get_image_camera,
                        PhotoSourceListener(
                            0,
                            this@ProfileFragment
                        )
                    )
                    setNegativeButton(R.string.get_image_gallery,
                        PhotoSourceListener(
                            1,
                            this@ProfileFragment
                        )
                    )
                    create().show()
                }
            }

        return view
    }

    /**
     * Removes the registration before the view is torn down, so MemberSnapshotListener no longer
     * writes into a discarded view.
     */
    override fun onDestroyView() {
        memberListener?.remove()
        memberListener = null
        super.onDestroyView()
    }

    /**
     * Holds the inflated view and, on each snapshot, maps the document to TeamMember and fills in
     * the picture, name, email, category, level, points, tasks and balance. An error, a missing
     * document or a failed mapping leaves the views unchanged.
     */
    class MemberSnapshotListener(private val view: View) : EventListener<DocumentSnapshot>{
        override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {

            val snapshot = value
        if (snapshot != null && snapshot.exists()) {
        val member = snapshot.toObject(TeamMember::class.java)
        if (member != null) {
        Picasso.get()
                .load(member.profilePic)
                .fit()
                .centerCrop()
                .placeholder(R.color.light)
                .into(view.findViewById<CircleImageView>(R.id.profile_picture))

        view.findViewById<TextView>(R.id.user_name).text =
        member.name

        view.findViewById<TextView>(R.id.user_email).text =
        member.email

        // setText runs on every update, so it overwrites whatever is currently in the category
        // field.
        view.findViewById<EditText>(R.id.user_category).setText(member.category)
        view.findViewById<TextView>(R.id.level_text).text =
                (member.level)

        view.findViewById<TextView>(R.id.points_text).text =
                (member.points)

        view.findViewById<TextView>(R.id.tasks_text).text =
                (member.completedTasks)

        view.findViewById<TextView>(R.id.balance_text).text =
                (member.balance)
        }
        }
        }
    }
    /**
     * Picker errors are shown to the user as a long toast.
     */
    override fun onError(errMsg: String) {
        Toast.makeText(requireActivity(), errMsg, Toast.LENGTH_LONG).show()
    }
    /**
     * Ignores empty lists and any pick made without a prior picture tap. Otherwise it previews the
     * first image and then uploads a compressed copy.
     */
    override fun onImagesChosen(image: MutableList<ChosenImage>) {
        if (image.isNotEmpty()) {
            if (awaitingProfileImage) {
                awaitingProfileImage = false
                // Only the first chosen image is used. originalPath is parsed as a URI and its
                // path part becomes the file to load.
                val uri = Uri.parse(image[0].originalPath)
                val imagePath = uri.path
                val currentImageFile = File(imagePath!!)
                // Shows the local file straight away as a preview, before any upload.
                Picasso.get()
                    .load(currentImageFile)
                    .fit()
                    .centerCrop()
                    .into(requireView().findViewById<CircleImageView>(R.id.profile_picture))
                // Without a member id the preview still appears, but nothing is uploaded.
                if (userId.isEmpty()) return
                // Each member has one object at Team_Alpha/<userId>, so a new upload replaces the
                // previous one.
                val storageReference = FirebaseStorage.getInstance().reference
                    .child("Team_Alpha")
                    .child(userId)
                // Compresses to WEBP, bounded to 300x300, at quality 50. On IOException the stack
                // trace is printed and the result is null, so the upload is skipped.
                val replacementFile =
                    try {
                        Compressor(requireActivity())
                            .setMaxWidth(300)
                            .setMaxHeight(300)
                            .setQuality(50)
                            .setCompressFormat(Bitmap.CompressFormat.WEBP)
                            .compressToFile(currentImageFile)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }

                // Uploads the file, chains DownloadUrlContinuation built from the same reference,
                // then attaches completion and failure listeners, each given this fragment and the
                // uncompressed file.
                replacementFile?.let { file ->
                    storageReference.putFile(Uri.fromFile(file))
                        .continueWithTask(DownloadUrlContinuation(storageReference))
                        .addOnCompleteListener(
                            ProfilePicUpdateListener(this, currentImageFile)
                        )
                        .addOnFailureListener(ProfilePicUploadFailureListener(this, currentImageFile))
                }

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reopens the matching picker only if every permission in the request is now granted. A
        // denial does nothing further.
        when (requestCode) {
            36 -> if (hasPermissions(permissions)) {
                pickFromGallery()
            }
            47 -> if (hasPermissions(permissions)) {
                takePhoto()
            }
        }
    }
}
