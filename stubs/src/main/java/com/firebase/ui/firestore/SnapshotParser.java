package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

/** Stand-in for FirebaseUI Firestore's parser, written for this project: a document to a model. */
public interface SnapshotParser<T> {
    T parseSnapshot(DocumentSnapshot snapshot);
}
