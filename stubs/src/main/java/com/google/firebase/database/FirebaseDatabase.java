package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Firebase Realtime Database, written for this project: one JSON tree kept in
 * {@code <data folder>/database/database.json}, read when the instance is made and rewritten after
 * every write, so that what one run writes the next run reads. Value listeners get their query's
 * result at once and again after each write that changes it, on the main looper.
 */
public class FirebaseDatabase {
    /**
     * Null fields are written as JSON null and kept in the tree here; Firebase stores no null
     * values.
     */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase instance;

    private final File file;
    private JsonObject root;
    private final List<Object[]> listeners = new ArrayList<>(); // {Query, ValueEventListener, last result}
    private final SecureRandom random = new SecureRandom();

    private FirebaseDatabase(File file) {
        this.file = file;
        root = new JsonObject();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonElement read = new JsonParser().parse(in);
                if (read.isJsonObject()) {
                    root = read.getAsJsonObject();
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    /** One instance per data folder, so a test that points the setting elsewhere gets fresh data. */
    public static synchronized FirebaseDatabase getInstance() {
        File file = new File(StandInData.folder("database"), "database.json");
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseDatabase(file);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    /** A time-ordered unique key: 8 characters of the time in ms, then 12 random ones. */
    synchronized String newKey() {
        char[] key = new char[20];
        long now = System.currentTimeMillis();
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        // The random characters are fresh for each key here, so two keys made in the same
        // millisecond may sort out of creation order; Firebase increments the previous key's
        // random part instead.
        for (int i = 8; i < 20; i++) {
            key[i] = PUSH_CHARS.charAt(random.nextInt(64));
        }
        return new String(key);
    }

    /** A copy of the value at path, or null. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String part : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(part);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Puts value (null removes) at path, saves the tree and tells the listeners concerned. */
    synchronized void write(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            // A value that is not an object empties the tree here; Firebase would store a
            // primitive at the root.
            root = value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject node = root;
            List<JsonObject> parents = new ArrayList<>();
            for (String part : path.subList(0, path.size() - 1)) {
                parents.add(node);
                JsonElement next = node.get(part);
                if (next == null || !next.isJsonObject()) {
                    if (value == null) {
                        return;
                    }
                    next = new JsonObject();
                    node.add(part, next);
                }
                node = next.getAsJsonObject();
            }
            String last = path.get(path.size() - 1);
            // An empty list is stored as [] here, while Firebase keeps nothing for it, as it does
            // for an empty map.
            if (value == null || value.isJsonNull()
                    || (value.isJsonObject() && value.getAsJsonObject().size() == 0)) {
                node.remove(last);
                // like the real service, keep no empty objects behind
                for (int i = parents.size() - 1; i >= 0 && node.size() == 0; i--) {
                    parents.get(i).remove(path.get(i));
                    node = parents.get(i);
                }
            } else {
                node.add(last, value);
            }
        }
        save();
        for (Object[] entry : listeners) {
            post(entry, false);
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Object[] entry = {query, listener, null};
        listeners.add(entry);
        post(entry, true);
    }

    // tells the listener of its query's result, when it changed (or always)
    void post(Object[] entry, boolean always) {
        final DataSnapshot snapshot = ((Query) entry[0]).snapshot();
        if (!always && Objects.equals(snapshot.value, entry[2])) {
            return;
        }
        entry[2] = snapshot.value;
        final ValueEventListener listener = (ValueEventListener) entry[1];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private void save() {
        File temp = new File(file.getPath() + ".tmp");
        try (Writer out = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(root, out);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + temp, e);
        }
        try {
            Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    static String lastOf(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static List<String> plus(List<String> path, String child) {
        List<String> out = new ArrayList<>(path);
        out.addAll(split(child));
        return out;
    }
}
