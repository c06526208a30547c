/*
 * Holds only the category name, with an empty constructor and a getter/setter pair for bean-style
 * mapping.
 */
package com.torvibex.beanibazarhelpline.model;

/**
 * A helpline category, a document of "helplines".
 */
public class Collection {
    public String name;

    public Collection() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
