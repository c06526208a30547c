/*
 * Reports a failed image upload with a short toast, leaving the progress bar and save button as
 * they are.
 */
package app.helpline.add.callbacks

import android.widget.Toast
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment
import com.google.android.gms.tasks.OnFailureListener

class ImageUploadFailureListener(val fragment: AddHelplineFragment): OnFailureListener {
    override fun onFailure(it: Exception) {
        Toast.makeText(fragment.activity, "Failed to upload image", Toast.LENGTH_SHORT).show()
    }
}
