/*
 * Takes one snapshot of the registering user's sr documents, subtracts the new customer's limit
 * from that user's limit and saves it. The parent supplies the reference and the amount, and a
 * success listener runs after the write.
 */
package app.listeners

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class SrLimitUpdateListener(val parent: SrRegistrationListener): EventListener<QuerySnapshot> {

    // Only the first snapshot is used; the update below changes the watched document
    // and would otherwise fire this listener again.
    private var handled = false

    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {

        if (error==null && !handled){
            handled = true
            var id=""
            var srlimit=0
            // Uses the last document's id and limit. Example: limit 50000 and parent.limit 10000
            // store 40000.
            for (document in value!!){
                id = document.id
                // The limit field must hold a whole number.
                srlimit ="${document["limit"]}".toInt()

            }

            parent.reference.collection("sr")
                .document(id).update("limit", srlimit - parent.limit)
                .addOnSuccessListener(CustomerAddedListener(this))

        }
    }
}
