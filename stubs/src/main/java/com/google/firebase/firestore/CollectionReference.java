package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Firestore's collection reference, written for this project: a folder of
 * document files; add() and document() give new documents random 20-character ids.
 */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, null);
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    /** A new document with a random id (not written until set). */
    public DocumentReference document() {
        return document(Store.newId());
    }

    public DocumentReference document(String documentPath) {
        String path = collectionPath + "/" + FirebaseFirestore.trim(documentPath);
        if (path.split("/").length % 2 != 0) throw new IllegalArgumentException("Not a document path: " + path);
        return new DocumentReference(firestore, path);
    }

    /** Writes {@code data} (a map or an object) as a new document with a random id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference doc = document();
        return FirebaseFirestore.run(() -> {
            firestore.store.write(doc.path, DocumentReference.toMap(data));
            return doc;
        });
    }
}
