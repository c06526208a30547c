/*
 * Carries one public string field, success, and has no behavior of its own.
 */
package com.torvibex.beanibazarhelpline.model;

public class Response {
    public String success;
}
