package com.firebase.ui.firestore.paging;

import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedList;

import com.firebase.ui.firestore.SnapshotParser;
import com.google.firebase.firestore.Query;

/**
 * Stand-in for FirebaseUI Firestore's paging options, written for this project: the query, the
 * page sizes, the parser and the lifecycle that starts the adapter.
 */
public final class FirestorePagingOptions<T> {
    final Query query;
    final PagedList.Config config;
    final SnapshotParser<T> parser;
    final LifecycleOwner owner;

    private FirestorePagingOptions(Builder<T> b) {
        query = b.query;
        config = b.config;
        parser = b.parser;
        owner = b.owner;
    }

    public static final class Builder<T> {
        private Query query;
        private PagedList.Config config;
        private SnapshotParser<T> parser;
        private LifecycleOwner owner;

        public Builder<T> setQuery(Query query, PagedList.Config config, SnapshotParser<T> parser) {
            this.query = query;
            this.config = config;
            this.parser = parser;
            return this;
        }

        /** The adapter loads when this owner starts. */
        public Builder<T> setLifecycleOwner(LifecycleOwner owner) {
            this.owner = owner;
            return this;
        }

        public FirestorePagingOptions<T> build() {
            if (query == null || config == null || parser == null) {
                throw new IllegalStateException("Call setQuery() before build()");
            }
            return new FirestorePagingOptions<>(this);
        }
    }
}
