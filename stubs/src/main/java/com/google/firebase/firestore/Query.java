package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.util.CustomClassMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Firestore's query, written for this project: reads the collection's (or
 * collection group's) JSON files and applies equality filters, ordering, cursors (also after a
 * document) and a limit as Firestore does (a document without an ordered field is left out; ties
 * go by document path).
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath; // null for a collection group
    final String groupId;
    private final List<Object[]> filters = new ArrayList<>(); // {field, value}
    private final List<Object[]> orders = new ArrayList<>(); // {field, Direction}
    private long limit = -1;
    private List<Object> startAt;
    private List<Object> endAt;
    private DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath, String groupId) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.groupId = groupId;
    }

    private Query copy() {
        Query q = new Query(firestore, collectionPath, groupId);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        q.startAt = startAt;
        q.endAt = endAt;
        q.startAfter = startAfter;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, CustomClassMapper.serialize(value)});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Any value is kept, so a negative limit gives every match and zero gives none, unlike
        // Firestore, which throws IllegalArgumentException for a limit that is not positive.
        q.limit = limit;
        return q;
    }

    /** Starts at the documents whose ordered fields equal or follow these values. */
    public Query startAt(Object... fieldValues) {
        Query q = copy();
        q.startAt = cursor(fieldValues);
        return q;
    }

    /** Ends at the documents whose ordered fields equal or precede these values. */
    public Query endAt(Object... fieldValues) {
        Query q = copy();
        q.endAt = cursor(fieldValues);
        return q;
    }

    /** Starts after this document in the query's order. */
    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = copy();
        // startAfter is kept beside startAt and both bounds apply, unlike Firestore, where startAt
        // and startAfter set the same start bound and the later call replaces the earlier one.
        q.startAfter = snapshot;
        return q;
    }

    private List<Object> cursor(Object[] values) {
        if (values.length > orders.size()) throw new IllegalArgumentException("Too many cursor values for orderBy()");
        List<Object> cursor = new ArrayList<>();
        for (Object v : values) cursor.add(CustomClassMapper.serialize(v));
        return cursor;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(this::snapshot);
    }

    /** Tells the listener of the results now and after each write that changes them. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return Listening.start(firestore.store, this::snapshot, this::covers, listener);
    }

    private boolean covers(String docPath) {
        String parent = docPath.substring(0, docPath.lastIndexOf('/'));
        return collectionPath != null ? parent.equals(collectionPath)
                : parent.substring(parent.lastIndexOf('/') + 1).equals(groupId);
    }

    QuerySnapshot snapshot() {
        Store store = firestore.store;
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (String path : collectionPath != null ? store.documents(collectionPath) : store.group(groupId)) {
            Map<String, Object> data = store.read(path);
            if (data != null && matches(data)) {
                docs.add(new QueryDocumentSnapshot(new DocumentReference(firestore, path), data));
            }
        }
        Comparator<DocumentSnapshot> inOrder = (a, b) -> {
            for (Object[] order : orders) {
                String field = (String) order[0];
                int c = compare(a.get(field), b.get(field));
                if (c != 0) return order[1] == Direction.DESCENDING ? -c : c;
            }
            int c = a.reference.path.compareTo(b.reference.path);
            boolean desc = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
            return desc ? -c : c;
        };
        docs.sort(inOrder);
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot doc : docs) {
            if (startAt != null && toCursor(doc, startAt) < 0) continue;
            if (endAt != null && toCursor(doc, endAt) > 0) continue;
            if (startAfter != null && inOrder.compare(doc, startAfter) <= 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            result.add(doc);
        }
        return new QuerySnapshot(result);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            String field = (String) filter[0];
            if (!DocumentSnapshot.hasField(data, field)) return false;
            if (compare(DocumentSnapshot.fieldValue(data, field), filter[1]) != 0) return false;
        }
        for (Object[] order : orders) {
            if (!DocumentSnapshot.hasField(data, (String) order[0])) return false;
        }
        return true;
    }

    // the document's ordered values against the cursor's, in the query's directions
    private int toCursor(DocumentSnapshot doc, List<Object> cursor) {
        for (int i = 0; i < cursor.size(); i++) {
            Object[] order = orders.get(i);
            int c = compare(doc.get((String) order[0]), cursor.get(i));
            if (c != 0) return order[1] == Direction.DESCENDING ? -c : c;
        }
        return 0;
    }

    // Firestore's value order: null, booleans, numbers, dates, strings (by code point), lists, maps
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            // Double.compare puts NaN after every number, unlike Firestore, which orders NaN
            // before all other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String) {
            int[] x = ((String) a).codePoints().toArray(), y = ((String) b).codePoints().toArray();
            for (int i = 0; i < Math.min(x.length, y.length); i++) {
                if (x[i] != y[i]) return Integer.compare(x[i], y[i]);
            }
            return Integer.compare(x.length, y.length);
        }
        if (a instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int c = compare(x.get(i), y.get(i));
                if (c != 0) return c;
            }
            return Integer.compare(x.size(), y.size());
        }
        // Unequal maps are ordered by hash code here, unlike Firestore, which compares maps key by
        // key in key order, then value by value.
        if (a instanceof Map) return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    @Override
    public String toString() {
        return "Query{" + (collectionPath != null ? collectionPath : "group " + groupId)
                + ", filters " + Arrays.deepToString(filters.toArray()) + ", orders "
                + Arrays.deepToString(orders.toArray()) + ", limit " + limit + "}";
    }
}
