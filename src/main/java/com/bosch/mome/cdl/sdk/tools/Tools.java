/*
 * Stateless static helpers; each getUUID call yields a new random version-4 UUID in its
 * 36-character text form.
 */
package com.bosch.mome.cdl.sdk.tools;

import java.util.UUID;

/**
 * Small helpers for the model classes.
 */
public class Tools {

    /**
     * A new random id for a locally created record, e.g. "3f2a...-...".
     */
    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
