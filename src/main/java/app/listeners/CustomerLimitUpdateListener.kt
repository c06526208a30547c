/*
 * Runs after an order is saved and moves the order total from the customer's credit limit into
 * their actual balance. It reads the order screen's text views through the parent listener and
 * updates both fields on the matched document in the parent's customers collection.
 */
package app.listeners

import android.widget.TextView
import com.torvibex.beanibazarhelpline.R
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class CustomerLimitUpdateListener(val parent: OrderAddSuccessListener): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(result: QuerySnapshot?) {

        var id=""

        // When several customers match, only the last document's id is kept.
        for (document in result!!){

            id = document.id

        }

        // No matching customer means nothing is written.
        if (id.isEmpty()) return

        // All three views must hold whole numbers for toInt. Example: limit 20000, total 3000 and
        // balance 5000 write limit 17000 and actualBalance 8000.
        val datatoSet = mapOf(
            "limit" to (parent.activity.findViewById<TextView>(R.id.credit_limit_tv).text.toString().toInt()
                    - parent.activity.findViewById<TextView>(R.id.total_price_textview).text.toString().toInt()),
            "actualBalance" to (parent.activity.findViewById<TextView>(R.id.actual_bal_tv).text.toString().toInt() + parent.activity.findViewById<TextView>(R.id.total_price_textview).text.toString().toInt())
        )

        parent.reference.collection("customers")
            .document(id).update(datatoSet)

    }
}
