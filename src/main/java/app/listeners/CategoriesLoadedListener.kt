/*
 * Fills the category spinner of TargetEntryJubayerElectronics with the name field of each document
 * in the query result, in result order. It then attaches a CategorySelectionListener. That
 * listener is given this object, so it can reach the public activity and reference held here.
 */
package app.listeners

import android.widget.ArrayAdapter
import android.widget.Spinner
import com.torvibex.beanibazarhelpline.R
import com.torvibex.beanibazarhelpline.activities.CategorySelectionListener
import com.torvibex.beanibazarhelpline.activities.TargetEntryJubayerElectronics
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.QuerySnapshot

class CategoriesLoadedListener(
    val activity: TargetEntryJubayerElectronics,
    val reference: DocumentReference
) : OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot) {
        val list = ArrayList<String>()
        for (p in snapshot) {
            // A document without a name field appears in the spinner as the text "null".
            list.add(p["name"].toString())
        }
        val adapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        activity.findViewById<Spinner>(R.id.category_spinner).adapter = adapter
        activity.findViewById<Spinner>(R.id.category_spinner).onItemSelectedListener =
            CategorySelectionListener(this)
    }
}
