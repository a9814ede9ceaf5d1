/*
 * Stateless marker type; toString gives its fixed label.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The SAE J1850 line, from a "j1850" pin setting; it has no pins to choose.
 */
public class J1850Spec {

    @Override
    public String toString() {
        return "J1850";
    }
}
