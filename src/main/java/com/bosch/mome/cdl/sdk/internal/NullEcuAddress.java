/*
 * Wraps an integer address in ValueKey. INSTANCE is one shared object with address 0, while the
 * public constructor makes other fixed addresses.
 */
package com.bosch.mome.cdl.sdk.internal;

/**
 * ECU address used where a response carries no address of its own (INSTANCE), and for the fixed
 * address of locally answered demo requests.
 */
public class NullEcuAddress extends ValueKey {

    public static final NullEcuAddress INSTANCE = new NullEcuAddress(0);

    public NullEcuAddress(int address) {
        super(address);
    }
}
