package com.firebase.ui.firestore.paging;

/** Stand-in for FirebaseUI Firestore's paging states, written for this project. */
public enum LoadingState {
    /** The first page is loading. */
    LOADING_INITIAL,
    /** A later page is loading. */
    LOADING_MORE,
    /** A page has loaded. */
    LOADED,
    /** The last page has loaded: nothing more to load. */
    FINISHED,
    /** A load failed; retry() tries it again. */
    ERROR
}
