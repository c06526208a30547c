package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage, written for this project: one message
 * that the push server stand-in (FcmServer) handed to this device, with the sender's "data" pairs.
 */
public class RemoteMessage {
    /**
     * Only the data pairs are kept; the library's sender, message id and sent time are absent
     * here.
     */
    private final Map<String, String> data;

    RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(data);
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Always null: the project sends data messages only, which carry no notification part. */
    public Notification getNotification() {
        return null;
    }

    /** The notification part of a message (never present in this project's messages). */
    public static class Notification {
        private Notification() {
        }
    }
}
