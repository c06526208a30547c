package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Firestore, written for this project: the database is a folder of JSON
 * files (see {@link Store}); operations run at once and report through gms Tasks, whose
 * listeners run on the main thread as with the real client.
 */
public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Store store = new Store();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** A collection by its path, such as "users" or "users/uid/history". */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    /** Every collection with this id, at any depth. */
    public Query collectionGroup(String collectionId) {
        // Unlike Firestore, which throws IllegalArgumentException for a collection id that
        // contains '/', this stub accepts any id.
        return new Query(this, null, collectionId);
    }

    static String trim(String path) {
        if (path == null || path.isEmpty()) throw new IllegalArgumentException("Empty path");
        return path.replaceAll("^/+|/+$", "");
    }

    /** A Task with the operation's result, or failed with a FirebaseFirestoreException. */
    static <T> Task<T> run(Callable<T> operation) {
        try {
            return Tasks.forResult(operation.call());
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        } catch (Exception e) {
            // Argument errors, such as document data that is not a map or an object, become a
            // failed Task here, whereas the real client throws IllegalArgumentException from the
            // call itself.
            return Tasks.forException(new FirebaseFirestoreException(String.valueOf(e.getMessage()), e));
        }
    }
}
