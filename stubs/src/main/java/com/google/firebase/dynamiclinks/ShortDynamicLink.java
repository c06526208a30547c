package com.google.firebase.dynamiclinks;

import android.net.Uri;

/**
 * Stand-in for Firebase Dynamic Links' ShortDynamicLink, written for this project: the short link
 * that FirebaseDynamicLinks made and remembered.
 */
public class ShortDynamicLink {
    private final Uri shortLink;

    ShortDynamicLink(Uri shortLink) {
        this.shortLink = shortLink;
    }

    /**
     * Only the short link is kept; the real class also offers getPreviewLink and getWarnings,
     * which this stub lacks.
     */
    public Uri getShortLink() {
        return shortLink;
    }
}
