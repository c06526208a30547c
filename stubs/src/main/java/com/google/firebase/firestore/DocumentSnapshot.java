package com.google.firebase.firestore;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.Map;

/**
 * Stand-in for Firebase Firestore's document snapshot, written for this project: a document's
 * data as read at one moment (numbers come back as Long or Double, times as Date).
 */
public class DocumentSnapshot {
    /**
     * This stub offers no getData or typed getters such as getString, which the real
     * DocumentSnapshot has; read fields with get or toObject.
     */
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public boolean exists() {
        return data != null;
    }

    /** A field's value, null when absent; "a.b" reads inside the map field "a". */
    @Nullable
    public Object get(String field) {
        return fieldValue(data, field);
    }

    /** The document as an object of {@code valueType} (which needs a no-argument constructor). */
    @Nullable
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType);
    }

    static Object fieldValue(Map<String, Object> data, String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    static boolean hasField(Map<String, Object> data, String field) {
        Object value = data;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map) || !((Map<?, ?>) value).containsKey(part)) return false;
            value = ((Map<?, ?>) value).get(part);
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DocumentSnapshot)) return false;
        DocumentSnapshot other = (DocumentSnapshot) o;
        return reference.path.equals(other.reference.path)
                && (data == null ? other.data == null : data.equals(other.data));
    }

    @Override
    public int hashCode() {
        return reference.path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + reference.path + ", " + data + "}";
    }
}
