package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInData;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Firestore's server, written for this project (not part of Firebase): keeps
 * each document as a JSON file {@code <collection>/<docId>.json} under the data folder
 * {@code StandInData.folder("firestore")}, sub-collections under {@code <collection>/<docId>/},
 * and tells the snapshot listeners of this process about every write.
 */
final class Store {
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A snapshot listener: told the path of each document written or deleted. */
    interface Watch {
        void changed(String docPath);
    }

    // each listener with the data folder it was added under: a new folder (a new test) drops it
    private final Map<Watch, File> watches = new ConcurrentHashMap<>();

    /** Runs on the main thread later, as the real client delivers its events. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String newId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    private static File root() {
        return StandInData.folder("firestore");
    }

    private static File file(String docPath) {
        return new File(root(), docPath + ".json");
    }

    /** The document's data, or null when it does not exist. */
    synchronized Map<String, Object> read(String docPath) {
        File f = file(docPath);
        if (!f.isFile()) return null;
        try (Reader in = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            JsonReader json = new JsonReader(in);
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) readValue(json);
            return data;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + f + ": " + e.getMessage(), e);
        }
    }

    /** A read-modify-write of one document: given its data (null when missing), gives the new data. */
    interface Change {
        Map<String, Object> apply(Map<String, Object> old) throws FirebaseFirestoreException;
    }

    void write(String docPath, Map<String, Object> data) {
        try {
            change(docPath, old -> data);
        } catch (FirebaseFirestoreException e) {
            throw new IllegalStateException(e);
        }
    }

    // listeners are told after the lock is let go
    void change(String docPath, Change change) throws FirebaseFirestoreException {
        synchronized (this) {
            Map<String, Object> data = change.apply(read(docPath));
            File f = file(docPath);
            f.getParentFile().mkdirs();
            try (Writer out = Files.newBufferedWriter(f.toPath(), StandardCharsets.UTF_8)) {
                StringWriter text = new StringWriter();
                JsonWriter json = new JsonWriter(text);
                json.setIndent("  ");
                writeValue(json, data);
                json.flush();
                out.write(text.toString());
                out.write('\n');
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + f + ": " + e.getMessage(), e);
            }
        }
        changed(docPath);
    }

    void delete(String docPath) {
        synchronized (this) {
            file(docPath).delete();
        }
        changed(docPath);
    }

    /** Paths of the documents of one collection, in document id order. */
    synchronized List<String> documents(String collectionPath) {
        List<String> paths = new ArrayList<>();
        String[] names = new File(root(), collectionPath).list();
        if (names == null) return paths;
        for (String name : names) {
            if (name.endsWith(".json")) {
                paths.add(collectionPath + "/" + name.substring(0, name.length() - 5));
            }
        }
        Collections.sort(paths);
        return paths;
    }

    /** Paths of the documents of every collection with this id, at any depth. */
    synchronized List<String> group(String collectionId) {
        List<String> paths = new ArrayList<>();
        collectGroup(root(), "", collectionId, paths);
        Collections.sort(paths);
        return paths;
    }

    // dir is a document's folder (or the root); its sub-folders are collections
    private void collectGroup(File dir, String prefix, String id, List<String> paths) {
        File[] collections = dir.listFiles(File::isDirectory);
        if (collections == null) return;
        for (File collection : collections) {
            String collectionPath = prefix + collection.getName();
            if (collection.getName().equals(id)) paths.addAll(documents(collectionPath));
            File[] docDirs = collection.listFiles(File::isDirectory);
            if (docDirs == null) continue;
            for (File docDir : docDirs) {
                collectGroup(docDir, collectionPath + "/" + docDir.getName() + "/", id, paths);
            }
        }
    }

    void addWatch(Watch watch) {
        watches.put(watch, root());
    }

    void removeWatch(Watch watch) {
        watches.remove(watch);
    }

    private void changed(String docPath) {
        File root = root();
        for (Map.Entry<Watch, File> e : watches.entrySet()) {
            if (e.getValue().equals(root)) e.getKey().changed(docPath);
            else watches.remove(e.getKey());
        }
    }

    // JSON: numbers without '.', 'e' are Long, others Double; a Date is {"__date": millis}
    // (an ISO-8601 text such as "2024-05-01T10:00:00Z" is read as well).

    private static Object readValue(JsonReader json) throws IOException {
        JsonToken token = json.peek();
        switch (token) {
            case NULL:
                json.nextNull();
                return null;
            case BOOLEAN:
                return json.nextBoolean();
            case STRING:
                return json.nextString();
            case NUMBER: {
                String text = json.nextString();
                if (text.contains(".") || text.contains("e") || text.contains("E")) {
                    return Double.parseDouble(text);
                }
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(text);
                }
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                json.beginArray();
                while (json.hasNext()) list.add(readValue(json));
                json.endArray();
                return list;
            }
            case BEGIN_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                json.beginObject();
                while (json.hasNext()) {
                    String name = json.nextName();
                    map.put(name, readValue(json));
                }
                json.endObject();
                // Any stored map whose only key is __date comes back as a Date, even one the app
                // wrote as a plain map, unlike Firestore, which returns such a map unchanged.
                if (map.size() == 1 && map.containsKey("__date")) return toDate(map.get("__date"));
                return map;
            }
            default:
                throw new IOException("Unexpected JSON " + token);
        }
    }

    private static Date toDate(Object value) throws IOException {
        if (value instanceof Number) return new Date(((Number) value).longValue());
        String text = String.valueOf(value);
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX",
                "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new IOException("Bad __date: " + text);
    }

    private static void writeValue(JsonWriter json, Object value) throws IOException {
        if (value == null) {
            json.nullValue();
        } else if (value instanceof String) {
            json.value((String) value);
        } else if (value instanceof Boolean) {
            json.value((Boolean) value);
        } else if (value instanceof Double) {
            // Gson's JsonWriter, when not lenient, throws for NaN and infinite doubles, so these
            // cannot be stored here, unlike Firestore, which keeps them.
            json.value(((Double) value).doubleValue());
        } else if (value instanceof Number) {
            json.value(((Number) value).longValue());
        } else if (value instanceof Date) {
            json.beginObject().name("__date").value(((Date) value).getTime()).endObject();
        } else if (value instanceof Map) {
            json.beginObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                json.name(String.valueOf(e.getKey()));
                writeValue(json, e.getValue());
            }
            json.endObject();
        } else if (value instanceof List) {
            json.beginArray();
            for (Object item : (List<?>) value) writeValue(json, item);
            json.endArray();
        } else {
            throw new IllegalArgumentException("Unsupported value " + value.getClass());
        }
    }
}
