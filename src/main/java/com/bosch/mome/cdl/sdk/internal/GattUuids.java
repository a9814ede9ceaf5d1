/*
 * Holds the UUIDs used to find the serial port service, its two characteristics and the client
 * configuration descriptor, plus a private name table.
 */
package com.bosch.mome.cdl.sdk.internal;

import java.util.HashMap;
import java.util.UUID;

/**
 * Gatt UUID constants.
 */
public final class GattUuids {
    /*
     * Client Characteristic Configuration
     */
    public static final UUID clientConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /*
     * Serial Port Service and its TX/RX characteristics
     */
    public static final UUID serialPortServiceUuid = UUID.fromString("e079c6a0-aa8b-11e3-a903-0002a5d5c51b");
    public static final UUID serialTxUuid = UUID.fromString("ffee12c0-aa89-11e3-9cef-0002a5d5c51b");
    public static final UUID serialRxUuid = UUID.fromString("aabb12c0-aa89-11e3-9cef-0002a5d5c51b");
    /**
     * Only the serial service and its two characteristics get names; the configuration descriptor
     * has no entry.
     */
    private static HashMap<UUID, String> uuidNames;
    static {
        uuidNames = new HashMap<UUID, String>();
        uuidNames.put(serialPortServiceUuid, "Serial Port Service");
        uuidNames.put(serialTxUuid, "Serial Port TX Characteristic");
        uuidNames.put(serialRxUuid, "Serial Port RX Characteristic");
    }
}
