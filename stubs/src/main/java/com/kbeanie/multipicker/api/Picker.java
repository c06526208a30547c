package com.kbeanie.multipicker.api;

/** Stand-in for kbeanie multipicker's Picker (not served): the request codes of its pick intents. */
public final class Picker {
    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;

    private Picker() {
    }
}
