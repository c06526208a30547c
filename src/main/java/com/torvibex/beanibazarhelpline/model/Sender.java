/*
 * Pairs a Data payload with a target token in the field "to"; both are set once and have no
 * accessors.
 */
package com.torvibex.beanibazarhelpline.model;

/**
 * Body of one push send: the message data and the receiving device's token.
 */
public class Sender {
    private Data data;
    private String to;

    public Sender(Data data, String to) {
        this.data = data;
        this.to = to;
    }
}
