/*
 * An immutable pair of DisplayValue texts, set once in the constructor and read through the
 * package-private fields, since there are no getters.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The texts of a negative response code found in a variant's negative response table: a status
 * text and an info text.
 */
public class RequestHandler {
    final DisplayValue statusText;
    final DisplayValue infoText;

    public RequestHandler(DisplayValue statusText, DisplayValue infoText) {
        this.statusText = statusText;
        this.infoText = infoText;
    }
}
