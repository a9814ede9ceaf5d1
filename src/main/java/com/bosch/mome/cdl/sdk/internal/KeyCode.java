/*
 * Constants must stay in bit order, since the position of each is its bit, e.g. STOP is bit 6.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * The keys (exits) an ECU interaction offers the user, in the order of their bits in the
 * interaction's exit mask (YES is bit 0).
 */
public enum KeyCode {
    YES,
    NO,
    CANCEL,
    BACKWARD,
    FORWARD,
    START,
    STOP,
    CONTINUE,
    PLUS,
    MINUS,
    STORE,
    ESC
}
