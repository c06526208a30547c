/*
 * Values enter only through the seven-argument constructor, and there are no getters or setters,
 * so anything that reads them must read the private fields directly.
 */
package com.torvibex.beanibazarhelpline.model;

/**
 * The "data" part of a push message. The field names are the keys the messaging service reads:
 * user (who sent it, or "noid"), sent (whose device shows it, or "noid" for everyone), icon (a
 * drawable id), docId and type (which screen a broadcast opens).
 */
public class Data {
    private String user;
    private String body;
    private String title;
    private String sent;
    private int icon;
    private String docId;
    private String type;

    public Data() {
    }

    /**
     * The argument order is user, body, title, sent, icon, docId, type;
     * PrescriptionDetailsActivity passes the same uid for both user and sent, so the order
     * matters.
     */
    public Data(String user, String body, String title, String sent, int icon, String docId, String type) {
        this.user = user;
        this.body = body;
        this.title = title;
        this.sent = sent;
        this.icon = icon;
        this.docId = docId;
        this.type = type;
    }
}
