package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Stand-in for Firebase Firestore's query result document, written for this project: a
 * DocumentSnapshot that always exists.
 */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        super(reference, data);
    }

    @NonNull
    @Override
    public <T> T toObject(Class<T> valueType) {
        return super.toObject(valueType);
    }
}
