package com.firebase.ui.firestore.paging;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for FirebaseUI Firestore's paging adapter, written for this project: hands on to
 * androidx paging (a PageKeyedDataSource over the query, each page starting after the last loaded
 * document, with the Config's initial load size and page size). Items are the documents;
 * onBindViewHolder gets each parsed. Loads start when the options' lifecycle owner starts; all
 * work runs on the main thread.
 */
public abstract class FirestorePagingAdapter<T, VH extends RecyclerView.ViewHolder>
        extends PagedListAdapter<DocumentSnapshot, VH> {
    /**
     * Diffing runs on the main thread here, unlike the library's adapter, which diffs its pages on
     * a background thread.
     */
    private static final Executor MAIN = command -> new Handler(Looper.getMainLooper()).post(command);

    private static final DiffUtil.ItemCallback<DocumentSnapshot> DIFF = new DiffUtil.ItemCallback<DocumentSnapshot>() {
        @Override
        public boolean areItemsTheSame(@NonNull DocumentSnapshot a, @NonNull DocumentSnapshot b) {
            return a.getId().equals(b.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull DocumentSnapshot a, @NonNull DocumentSnapshot b) {
            return a.equals(b);
        }
    };

    private final FirestorePagingOptions<T> options;
    private boolean started;
    private Runnable retry;

    public FirestorePagingAdapter(@NonNull FirestorePagingOptions<T> options) {
        super(new AsyncDifferConfig.Builder<>(DIFF).setBackgroundThreadExecutor(MAIN).build());
        this.options = options;
        if (options.owner == null) {
            // With no owner, loading starts by itself here, while the library's adapter waits for
            // startListening() to be called.
            MAIN.execute(this::start);
        } else {
            options.owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // posted, so that the first callbacks come after this constructor
                    if (event == Lifecycle.Event.ON_START) MAIN.execute(FirestorePagingAdapter.this::start);
                    // ON_STOP is ignored here, while the library's adapter stops listening when
                    // its owner stops.
                    if (event == Lifecycle.Event.ON_DESTROY) source.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    private void start() {
        if (started) return;
        started = true;
        refresh();
    }

    /** Reloads from the first page. */
    public void refresh() {
        retry = null;
        PagedList<DocumentSnapshot> list = new PagedList.Builder<>(new Pages(), options.config)
                .setFetchExecutor(MAIN)
                .setNotifyExecutor(MAIN)
                .build();
        submitList(list);
    }

    /** Runs the load that failed again. */
    public void retry() {
        Runnable r = retry;
        retry = null;
        if (r != null) MAIN.execute(r);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        DocumentSnapshot snapshot = getItem(position);
        onBindViewHolder(holder, position, options.parser.parseSnapshot(snapshot));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);

    /** Told when a load starts, ends or fails. */
    protected void onLoadingStateChanged(@NonNull LoadingState state) {
    }

    /** Told of a failed load (after onLoadingStateChanged(ERROR)). */
    protected void onError(@NonNull Exception e) {
    }

    private void failed(Exception e, Runnable again) {
        retry = again;
        onLoadingStateChanged(LoadingState.ERROR);
        onError(e);
    }

    // count documents of the query after the given one (from the first when null)
    private List<DocumentSnapshot> read(DocumentSnapshot after, int count) throws Exception {
        Task<QuerySnapshot> task = (after == null ? options.query : options.query.startAfter(after)).limit(count).get();
        if (!task.isSuccessful()) throw task.getException();
        return task.getResult().getDocuments();
    }

    private final class Pages extends PageKeyedDataSource<DocumentSnapshot, DocumentSnapshot> {
        @Override
        public void loadInitial(@NonNull LoadInitialParams<DocumentSnapshot> params,
                                @NonNull LoadInitialCallback<DocumentSnapshot, DocumentSnapshot> callback) {
            onLoadingStateChanged(LoadingState.LOADING_INITIAL);
            int size = params.requestedLoadSize;
            try {
                List<DocumentSnapshot> docs = read(null, size);
                boolean last = docs.size() < size;
                callback.onResult(docs, null, last ? null : docs.get(docs.size() - 1));
                onLoadingStateChanged(last ? LoadingState.FINISHED : LoadingState.LOADED);
            } catch (Exception e) {
                callback.onResult(Collections.<DocumentSnapshot>emptyList(), null, null);
                failed(e, FirestorePagingAdapter.this::refresh);
            }
        }

        @Override
        public void loadBefore(@NonNull LoadParams<DocumentSnapshot> params,
                               @NonNull LoadCallback<DocumentSnapshot, DocumentSnapshot> callback) {
            callback.onResult(Collections.<DocumentSnapshot>emptyList(), null);
        }

        @Override
        public void loadAfter(@NonNull LoadParams<DocumentSnapshot> params,
                              @NonNull LoadCallback<DocumentSnapshot, DocumentSnapshot> callback) {
            onLoadingStateChanged(LoadingState.LOADING_MORE);
            int size = params.requestedLoadSize;
            try {
                List<DocumentSnapshot> docs = read(params.key, size);
                boolean last = docs.size() < size;
                callback.onResult(docs, last ? null : docs.get(docs.size() - 1));
                onLoadingStateChanged(last ? LoadingState.FINISHED : LoadingState.LOADED);
            } catch (Exception e) {
                failed(e, () -> loadAfter(params, callback));
            }
        }
    }
}
