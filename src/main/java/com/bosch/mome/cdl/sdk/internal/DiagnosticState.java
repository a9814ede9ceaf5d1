/*
 * Read access to diagnostic values by key, typed as flag, number, string, integer or map, plus
 * disconnect; ConnectionState enumerates connection phases.
 */
package com.bosch.mome.cdl.sdk.internal;

public interface DiagnosticState {
    boolean isEnabled(String key);

    Number getNumberValue(String key);

    void disconnect();

    String getStringValue(String key);

    DataMap getObject(String key);

    Integer getIntegerValue(String key);

    public static enum ConnectionState {
        DISCONNECTED,
        VCICONNECTING,
        VCICONNECTED,
        IDLE,
        ECUCONNECTED,
        ECUCOMMUNICATION,
        NOTREADY;
    }
}
