package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot, written for this project: a copy of the
 * data at one path when a listener fired.
 */
public class DataSnapshot {
    private final String key;
    final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    /** The children in key order: keys that are whole numbers first (by value), then by text. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        // A JSON array yields no children here; Firebase keeps lists as objects keyed 0, 1, 2.
        if (value != null && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                keys.add(entry.getKey());
            }
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    Long x = asNumber(a);
                    Long y = asNumber(b);
                    if (x != null && y != null) {
                        return x.compareTo(y);
                    }
                    if (x != null || y != null) {
                        return x != null ? -1 : 1;
                    }
                    return a.compareTo(b);
                }
            });
            for (String k : keys) {
                children.add(new DataSnapshot(k, object.get(k)));
            }
        }
        return children;
    }

    /** The data as an instance of type (filled by field name), or null when there is none. */
    public <T> T getValue(Class<T> type) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(value, type);
    }

    private static Long asNumber(String key) {
        try {
            // Ten digits still count as a number here; Firebase puts keys first only when they fit
            // a 32-bit int.
            return key.matches("-?[0-9]{1,10}") ? Long.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
