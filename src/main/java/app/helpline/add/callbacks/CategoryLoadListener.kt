/*
 * Fills the category spinner from a Firestore query: each returned document's name is appended to
 * the fragment's deniedPermissions list, which then backs the spinner's adapter; a failed query
 * changes nothing.
 */
package app.helpline.add.callbacks

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.ui.main.add.AddHelplineFragment
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot

class CategoryLoadListener(val fragment: AddHelplineFragment): OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if(task.isSuccessful) {
            for(documentSnapshot: QueryDocumentSnapshot in task.result!!) {
                // The list is appended to, not replaced, and a missing name field becomes the text
                // "null" through the string template.
                fragment.deniedPermissions.add("${documentSnapshot.get("name")}")
            }
            // activity!! throws if the fragment is detached.
            val adapter = ArrayAdapter<String>(fragment.activity!!, android.R.layout.simple_spinner_item,
                fragment.deniedPermissions)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val categorySpinner = fragment.requireView().findViewById<Spinner>(R.id.category_spinner)
            categorySpinner.adapter = adapter
        }
    }
}
