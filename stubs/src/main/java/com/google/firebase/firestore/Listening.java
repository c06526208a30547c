package com.google.firebase.firestore;

import java.util.concurrent.Callable;

/**
 * Stand-in support for Firebase Firestore's snapshot listeners, written for this project (not a
 * Firebase class): delivers the current snapshot on the main thread at once, and a new one after
 * each write to a covered document that changes it, until removed.
 */
final class Listening<T> implements Store.Watch, ListenerRegistration {
    interface Covers {
        boolean covers(String docPath);
    }

    private final Store store;
    private final Callable<T> read;
    private final Covers covers;
    private final EventListener<T> listener;
    private volatile boolean removed;
    private T last;

    private Listening(Store store, Callable<T> read, Covers covers, EventListener<T> listener) {
        this.store = store;
        this.read = read;
        this.covers = covers;
        this.listener = listener;
    }

    static <T> ListenerRegistration start(Store store, Callable<T> read, Covers covers, EventListener<T> listener) {
        Listening<T> listening = new Listening<>(store, read, covers, listener);
        store.addWatch(listening);
        listening.deliver(true);
        return listening;
    }

    @Override
    public void changed(String docPath) {
        if (covers.covers(docPath)) deliver(false);
    }

    private synchronized void deliver(boolean first) {
        T value;
        FirebaseFirestoreException error = null;
        try {
            value = read.call();
        } catch (Exception e) {
            value = null;
            // After reporting an error this stub keeps listening and may deliver later snapshots,
            // whereas the real client stops a listener once it has reported an error.
            error = new FirebaseFirestoreException(String.valueOf(e.getMessage()), e);
        }
        if (!first && error == null && value != null && value.equals(last)) return;
        last = value;
        T v = value;
        FirebaseFirestoreException err = error;
        Store.post(() -> {
            if (!removed) listener.onEvent(v, err);
        });
    }

    @Override
    public void remove() {
        removed = true;
        store.removeWatch(this);
    }
}
