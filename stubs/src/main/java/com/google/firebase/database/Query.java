package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for Firebase Realtime Database's Query, written for this project: the data at a path,
 * optionally cut down by {@code orderByKey().equalTo(key)} to the one child with that key.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final boolean byKey;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, boolean byKey, String equalTo) {
        this.database = database;
        this.path = path;
        this.byKey = byKey;
        this.equalTo = equalTo;
    }

    public Query orderByKey() {
        return new Query(database, path, true, equalTo);
    }

    public Query equalTo(String value) {
        // Without orderByKey this stub throws, unlike the real Firebase Query, which accepts
        // equalTo with no order set and then matches by priority.
        if (!byKey) {
            throw new IllegalArgumentException("equalTo needs an order first (orderByKey)");
        }
        return new Query(database, path, true, value);
    }

    /** Calls the listener with the current data now and after every change, on the main looper. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    /** Calls the listener once with the current data, on the main looper. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.post(new Object[] {this, listener, null}, true);
    }

    DataSnapshot snapshot() {
        JsonElement value = database.read(path);
        if (equalTo != null) {
            JsonObject kept = new JsonObject();
            if (value != null && value.isJsonObject() && value.getAsJsonObject().has(equalTo)) {
                kept.add(equalTo, value.getAsJsonObject().get(equalTo));
            }
            value = kept.size() == 0 ? null : kept;
        }
        return new DataSnapshot(FirebaseDatabase.lastOf(path), value);
    }
}
