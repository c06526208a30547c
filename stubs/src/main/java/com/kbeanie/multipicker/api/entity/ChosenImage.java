package com.kbeanie.multipicker.api.entity;

/** Stand-in for kbeanie multipicker's ChosenImage (not served): the picked image's file. */
public class ChosenImage {
    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
