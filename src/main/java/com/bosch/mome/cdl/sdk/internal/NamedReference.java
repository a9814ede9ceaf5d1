/*
 * Extends DisplayValue with a suffix string, which the constructor stores alongside the value,
 * encoding and language it passes to the parent.
 */
package com.bosch.mome.cdl.sdk.internal;

public class NamedReference extends DisplayValue {
    String suffix = null;

    public NamedReference(String value, Long encoding, String language, String suffix) {
        super(value, encoding, language);
        this.suffix = suffix;
    }
}
