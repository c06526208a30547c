/*
 * Loads all documents of the Firestore "offers" collection, newest offerCreateDate first, and
 * converts each to an Event, Notice, Offer, Result or FenleDor by its "type" field. updates()
 * starts the asynchronous query and returns the shared savedobjects LiveData at once. The success
 * listener fills it later, so observers get data only after that callback runs.
 */
package com.torvibex.beanibazarhelpline.ui.main.updates

import androidx.lifecycle.MutableLiveData
import com.torvibex.beanibazarhelpline.model.Event
import com.torvibex.beanibazarhelpline.model.FenleDor
import com.torvibex.beanibazarhelpline.model.Notice
import com.torvibex.beanibazarhelpline.model.Offer
import com.torvibex.beanibazarhelpline.model.Result
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

class UpdatesRepo {

    var db: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Shared by every updates() call on this instance, so each successful query replaces the list
     * observers see.
     */
    var savedobjects: MutableLiveData<List<Any>> = MutableLiveData()

    fun updates(): MutableLiveData<List<Any>> {
        // A fresh list per call, captured by the listener and published whole only after every
        // document is converted.
        val updates = ArrayList<Any>()
        db.collection("offers")
            .orderBy("offerCreateDate", Query.Direction.DESCENDING)
            .get()
            .addOnSuccessListener(
                fun(
                    documents: QuerySnapshot
                ) {
                    for (snap in documents.documents) {
                        // String interpolation turns a missing "type" into "null", which matches
                        // no branch, so such documents are skipped.
                        val req = "${snap["type"]}"
                        // These are substring tests tried in this order, each ending in continue,
                        // so the first match wins; a type of "eventoffer" becomes an Event.
                        if (req.contains("event")) {
                            // A null from toObject drops only this document; the loop goes on.
                            val any = snap.toObject(Event::class.java)
                            if (any != null) {
                                any.documentId = snap.id
                                updates.add(any)
                            }
                            continue
                        }
                        if (req.contains("notice")) {
                            val any = snap.toObject(Notice::class.java)
                            if (any != null) {
                                any.documentId = snap.id
                                updates.add(any)
                            }
                            continue
                        }
                        if (req.contains("offer")) {
                            val any = snap.toObject(Offer::class.java)
                            if (any != null) {
                                any.documentId = snap.id
                                updates.add(any)
                            }
                            continue
                        }
                        if (req.contains("result")) {
                            val any = snap.toObject(Result::class.java)
                            if (any != null) {
                                any.documentId = snap.id
                                updates.add(any)
                            }
                            continue
                        }
                        if (req.contains("fenledor")) {
                            val any = snap.toObject(FenleDor::class.java)
                            if (any != null) {
                                any.documentId = snap.id
                                updates.add(any)
                            }
                        }
                    }
                    // Set directly rather than posted, since Task listeners registered without an
                    // executor run on the main thread.
                    savedobjects.value = updates

                }).addOnFailureListener(fun(exception: Exception) {
                // The current value is only read; nothing is posted on failure
                savedobjects.value
            })
        // Returned before the query completes, so it may still hold the previous list or no value
        // yet.
        return savedobjects
    }
}
