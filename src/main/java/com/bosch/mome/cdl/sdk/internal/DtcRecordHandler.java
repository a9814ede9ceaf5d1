/*
 * Callback for one named element's location, width, length, signedness and endianness.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DtcRecordHandler {

    void handleEntry(String elementName, Integer location, Integer width, Integer length, Signedness signedness, Endianness endianness);
}
