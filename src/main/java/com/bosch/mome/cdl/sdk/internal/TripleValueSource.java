/*
 * Declares the three IdentValue accessors that together make up one freeze frame value triple.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * One value read for a trouble code's freeze frame: its name, its value and its unit.
 */
public interface TripleValueSource {

    IdentValue getTertiaryValue();

    IdentValue getSecondaryValue();

    IdentValue getPrimaryValue();
}
