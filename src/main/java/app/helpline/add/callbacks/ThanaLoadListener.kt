/*
 * Fills the thana spinner from a Firestore query the same way categories are loaded, except that
 * the names go into the fragment's grantedPermissions list; a failed query leaves the spinner as
 * it was.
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

class ThanaLoadListener(val fragment: AddHelplineFragment): OnCompleteListener<QuerySnapshot> {
    override fun onComplete(task: Task<QuerySnapshot>) {
        if(task.isSuccessful) {
            for(documentSnapshot: QueryDocumentSnapshot in task.result!!) {
                // Each call appends, so names already in the list stay; a document without a name
                // adds the string "null".
                fragment.grantedPermissions.add("${documentSnapshot.get("name")}")
            }
            // activity!! throws once the fragment is detached.
            val adapter: ArrayAdapter<String> = ArrayAdapter(fragment.activity!!, android.R.layout.simple_spinner_item,
                fragment.grantedPermissions)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val thanaSpinner = fragment.requireView().findViewById<Spinner>(R.id.thana_spinner)
            thanaSpinner.adapter = adapter
        }
    }
}
