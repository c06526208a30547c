package com.google.firebase.storage;

/**
 * Stand-in for Firebase Cloud Storage, written for this project: stored objects are plain files
 * under {@code <data folder>/storage/<object path>}.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    /**
     * Works without an initialized FirebaseApp, unlike the library.
     */
    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
