package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Firestore's document reference, written for this project: reads and
 * writes the document's JSON file at once; the returned Task is already complete.
 */
public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.run(this::snapshot);
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(this, firestore.store.read(path));
    }

    /** Replaces the document with {@code data} (a map or an object). */
    public Task<Void> set(Object data) {
        return FirebaseFirestore.run(() -> {
            firestore.store.write(path, toMap(data));
            return null;
        });
    }

    /** With SetOptions.merge(): writes the given fields, nested maps merged, keeping the others. */
    public Task<Void> set(Object data, SetOptions options) {
        return FirebaseFirestore.run(() -> {
            // The options argument is ignored and every given field is merged, so
            // SetOptions.mergeFields acts like merge() here, unlike Firestore, which writes only
            // the listed fields.
            Map<String, Object> add = toMap(data);
            firestore.store.change(path, old -> merge(old == null ? new LinkedHashMap<>() : old, add));
            return null;
        });
    }

    /** Changes the given fields ("a.b" names a field inside map "a"); fails when the document is missing. */
    public Task<Void> update(Map<String, Object> fields) {
        return FirebaseFirestore.run(() -> {
            Map<String, Object> values = toMap(fields);
            firestore.store.change(path, data -> {
                if (data == null) {
                    throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
                }
                for (Map.Entry<String, Object> e : values.entrySet()) setField(data, e.getKey(), e.getValue());
                return data;
            });
            return null;
        });
    }

    /** update(Map) with fields and values given in pairs. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        // A trailing field with no value is silently dropped here, unlike Firestore, which throws
        // IllegalArgumentException when the field and value arguments are not in pairs.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(fields);
    }

    /** Deletes the document (its sub-collections stay, as in Firestore). */
    public Task<Void> delete() {
        return FirebaseFirestore.run(() -> {
            firestore.store.delete(path);
            return null;
        });
    }

    /** Tells the listener of the document now and after each write that changes it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return Listening.start(firestore.store, this::snapshot, changed -> changed.equals(path), listener);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object value = CustomClassMapper.serialize(data);
        if (!(value instanceof Map)) throw new IllegalArgumentException("Document data must be a map or an object");
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> old, Map<String, Object> add) {
        for (Map.Entry<String, Object> e : add.entrySet()) {
            Object before = old.get(e.getKey());
            if (before instanceof Map && e.getValue() instanceof Map) {
                merge((Map<String, Object>) before, (Map<String, Object>) e.getValue());
            } else {
                old.put(e.getKey(), e.getValue());
            }
        }
        return old;
    }

    @SuppressWarnings("unchecked")
    private static void setField(Map<String, Object> data, String field, Object value) {
        String[] parts = field.split("\\.");
        Map<String, Object> map = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object inner = map.get(parts[i]);
            if (!(inner instanceof Map)) {
                inner = new LinkedHashMap<String, Object>();
                map.put(parts[i], inner);
            }
            map = (Map<String, Object>) inner;
        }
        map.put(parts[parts.length - 1], value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && path.equals(((DocumentReference) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference{" + path + "}";
    }
}
