/*
 * Holds a CAN mode and an int value, with null and -1 as unset.
 */
package com.bosch.mome.cdl.sdk.internal;

public class ChannelConfig {
    /**
     * CAN mode
     */
    CanFormat mode = null;

    int value = -1;
}
